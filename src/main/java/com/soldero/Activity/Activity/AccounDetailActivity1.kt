/*
 * Collects bank account details in a form, looks up the bank name from the IFSC code as it is
 * typed, validates the fields on submit and posts the data to the account service. onCreate wires
 * the spinner, two text watchers and the click listener. An 11-character IFSC triggers getApiData,
 * whose result fills et_bankname through onSuccessIfscCheck or clears it in onFailure. onClick
 * runs its checks in a fixed order and calls saveAccount_d only when all of them pass. A success
 * reply then opens a dialog that leads to HomeActivity, and onDestroy disposes the last network
 * subscription.
 */
package com.soldero.Activity.Activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.renbevik.ui.navigation_d.chat_us.AccountData
import com.renbevik.webservice.ApiClient
import com.renbevik.webservice.ApiInterface
import com.renbevik.webservice.Model.Account_DBean
import com.renbevik.webservice.Model.Check_ifsccode
import com.soldero.Activity.Util.DialogLoader
import com.soldero.Activity.Util.SharedPreference
import com.soldero.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.account_detail.*

class AccounDetailActivity1 : AppCompatActivity(), View.OnClickListener {
    // Holds only the most recent network subscription. Each call to getApiData or saveAccount_d
    // replaces it, and onDestroy disposes it.
    private var onlineDisposable: Disposable? = null

    lateinit var dialogLoader: DialogLoader
    lateinit var vendor_type: String
    // Progress dialog for the IFSC lookup, created anew on each lookup. The IFSC callbacks dismiss
    // it with !!, so they rely on getApiData having run first.
    private var dialog: ProgressDialog? = null
    lateinit var ac_type: Array<String>
    // Text of the selected account type, set by the spinner listener. onClick rejects the value
    // "Select Account Type".
    var Ac_Type = ""
    var ac_no: String? = null
    // Four uppercase letters, a literal 0, then six uppercase letters or digits, 11 characters in
    // all, e.g. ABCD0123456.
    val IFSC_CODE_REGEX = "^[A-Z]{4}0[A-Z0-9]{6}$"
    // Nine to eighteen digits. Matcher.matches() needs the whole input to fit, so 12345678 (8
    // digits) fails, 123456789 passes and 1234a56789 fails.
    val BANK_ACCOUNTNO_REGEX = "[0-9]{9,18}"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_detail)
        dialogLoader = DialogLoader(this@AccounDetailActivity1)


        // The adapter is built from this same array, so the selection listener can index ac_type
        // directly by position.
        ac_type = resources.getStringArray(R.array.Ac_Type)
        val ad: ArrayAdapter<String> =
            ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                ac_type)
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_acc_type.setAdapter(ad)

        sp_acc_type.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                Ac_Type = ac_type[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        })

        // A complete IFSC code has 11 characters; look up the bank once it is typed in
        et_ifsc.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A new lookup runs each time the text reaches exactly 11 characters, so deleting
                // and retyping one character sends another request.
                if (s.toString().length == 11) {
                    getApiData(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })

        et_acc_holder.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length != 0) {
                    // Letters and spaces only. The error is shown while typing, but onClick checks
                    // only that the name is not empty.
                    val pattern = Pattern.compile("^[a-zA-Z ]+$")
                    if (pattern.matcher(s.toString()).matches()) {
                    } else {
                        et_acc_holder.error = "Please fill only alphabets"
                        et_acc_holder.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })


        btn_submit.setOnClickListener(this)
        iv_back.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // view!! relies on this listener being set only on btn_submit and iv_back, as done in
        // onCreate.
        when (view!!.id) {
            R.id.btn_submit -> {
                val acc_holder_name: String = et_acc_holder.getText().toString()
                val acc_no: String = et_acc_no.getText().toString()
                val ifsc_code: String = et_ifsc.getText().toString()
                val bank_name: String = et_bankname.getText().toString()
                val confirm_accno: String = et_confirmacc_no.getText().toString()


                val bank_pattern = Pattern.compile(BANK_ACCOUNTNO_REGEX)
                val acc_matcher: Matcher = bank_pattern.matcher(acc_no)


                val ifsc_pattern = Pattern.compile(IFSC_CODE_REGEX)
                val ifsc_matcher: Matcher = ifsc_pattern.matcher(ifsc_code)



                // Checks run top to bottom and stop at the first failure, which gets the error and
                // the focus. The order is name, account number, confirmation, IFSC, bank name and
                // then account type.
                if (acc_holder_name.length == 0) {
                    et_acc_holder.error = "Please fill name"
                    et_acc_holder.requestFocus()
                } else if (acc_no.length == 0) {
                    et_acc_no.error = "Please fill account no."
                    et_acc_no.requestFocus()
                } else if (acc_no.length == 0) {
                    et_acc_no.error = "Please fill account no."
                    et_acc_no.requestFocus()
                } else if (!acc_matcher.matches()) {
                    et_acc_no.error = "Please fill valid account no."
                    et_acc_no.requestFocus()
                } else if (confirm_accno.length == 0) {
                    et_confirmacc_no.error = "Please fill account no."
                    et_confirmacc_no.requestFocus()
                } else if (!acc_matcher.matches()) {
                    et_confirmacc_no.error = "Please fill valid account no."
                    et_confirmacc_no.requestFocus()
                } else if (acc_no != confirm_accno) {
                    et_confirmacc_no.error = "Account no. and Confirm Account no.are not same."
                    et_confirmacc_no.requestFocus()
                    et_acc_no.setText("")
                    et_confirmacc_no.setText("")
                } else if (ifsc_code.length == 0) {
                    et_ifsc.error = "Please fill IFSC code."
                    et_ifsc.requestFocus()
                } else if (!ifsc_matcher.matches()) {
                    et_ifsc.error = "Please fill valid IFSC code."
                    et_ifsc.requestFocus()
                } else if (bank_name.length == 0) {
                    et_bankname.error = "Please fill Bank name"
                    et_bankname.requestFocus()
                } else if (Ac_Type.equals("Select Account Type")) {
                    Toast.makeText(
                        this@AccounDetailActivity1,
                        "Please select one Account Type",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (acc_holder_name.length != 0 && acc_no.length != 0 && acc_matcher.matches() && ifsc_code.length != 0
                    && ifsc_matcher.matches() && bank_name.length != 0
                ) {
                    // Reached only after every earlier branch has passed, which already makes the
                    // condition above true.
                    saveAccount_d(acc_holder_name, acc_no, ifsc_code, bank_name, Ac_Type)
                }
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }

    }

    // Shows a non-cancelable progress dialog, then queries the IFSC service for the code on an IO
    // thread and handles the reply on the main thread.
    private fun getApiData(ifsc_code: String) {
        dialog = ProgressDialog(this)
        dialog!!.setMessage("Saving Data Please Wait...")
        dialog!!.setCancelable(false)
        dialog!!.show()
        System.out.println("IFSC " + ifsc_code)
        val ai: ApiInterface = ApiClient
            .create("https://ifsc.razorpay.com/")
        onlineDisposable =
            ai.getCheckIFSCBean(ifsc_code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer{ response ->

                        onSuccessIfscCheck(response)
                    },

                    Consumer { error ->
                        onFailure(error)
                    }
                )
    }

    // Dismisses the lookup dialog and puts the returned bank name into et_bankname. The branch is
    // only printed.
    private fun onSuccessIfscCheck(response: Check_ifsccode) {
        dialog!!.dismiss()
        if (response != null) {
            dialog!!.dismiss()
            val bank = response.getBANK()
            val branch = response.getBRANCH()
            et_bankname.setText(bank)
            System.out.println("Bank $bank $branch")
        } else {
            dialog!!.dismiss()
            et_bankname.setText("")
            Toast.makeText(this@AccounDetailActivity1, "IFSC code is not Valid",
                Toast.LENGTH_LONG).show()
        }
    }

    // Any lookup error clears the bank name, so a name filled in for an earlier code does not stay
    // in the field.
    private fun onFailure(error: Throwable) {
        dialog!!.dismiss()

        System.out.print(java.lang.String.valueOf(error))
        et_bankname.setText("")
        Toast.makeText(this@AccounDetailActivity1, "IFSC code is not Valid",
            Toast.LENGTH_LONG).show()
    }


    // Shows DialogLoader's progress instead of the lookup's ProgressDialog, and sends the stored
    // user id together with the form values as one AccountData.
    private fun saveAccount_d(name: String, acc_no: String, ifsc: String,
                              bank_name: String, acc_type: String) {
        dialogLoader.showProgressDialog()
        val ai: ApiInterface = ApiClient
            .create("https://onlineastrotalk.com/api/")

        // User id read from SharedPreference under the key userID.
        val userId = SharedPreference(this@AccounDetailActivity1).getString("userID", "")!!
        onlineDisposable = ai.Account_dBean(AccountData(userId, name, acc_no, ifsc, bank_name, acc_type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { response ->

                    onSuccessAccount_d(response)
                },

                Consumer { error ->
                    onFailureAccount_d(error)
                }
            )
    }


    private fun onSuccessAccount_d(response: Account_DBean) {
        dialogLoader.hideProgressDialog()
        // Only the exact result string "success" counts. Any other value shows a generic error.
        if (response.getResult() == "success") {
            OpenAlertDialog()
        } else {
            Toast.makeText(this@AccounDetailActivity1, "Something went wrong", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun onFailureAccount_d(error: Throwable) {
        dialogLoader.hideProgressDialog()


        System.out.print(java.lang.String.valueOf(error))
        Toast.makeText(this@AccounDetailActivity1, "Something went wrong", Toast.LENGTH_LONG)
            .show()
    }

    // Disposing stops a pending callback from touching the views of a destroyed activity.
    override fun onDestroy() {
        onlineDisposable?.dispose()
        super.onDestroy()
    }

    // The dialog is non-cancelable, so the user must press Ok. That starts HomeActivity with
    // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing HomeActivity in the
    // task.
    fun OpenAlertDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage("Account Details Add Successfully.").setCancelable(false)
            .setPositiveButton("Ok", DialogInterface.OnClickListener { dialogInterface, i ->
                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)


            })
        val alert = dialog.create()
        alert.show()
    }
}
