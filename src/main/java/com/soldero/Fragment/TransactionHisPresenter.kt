/*
 * Fetches a user's transaction history for one type and shows it in a RecyclerView. onShowData
 * reads the stored user id and sends the request on an IO thread. The result comes back on the
 * main thread to onSuccess or onFailure, and both hide the progress dialog first. onSuccess either
 * hands the list to setTransactionData, which installs a fresh layout manager and adapter, or
 * switches to the no-data text. The pending request is tied to the fragment's view lifecycle and
 * is disposed when that view is destroyed.
 */
package com.soldero.Fragment

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevik.webservice.ApiClient
import com.soldero.Activity.Util.DialogLoader
import com.soldero.Activity.Util.Dialog_Util
import com.soldero.Activity.Util.SharedPreference
import com.soldero.Activity.webservice.Model.Astro_transactionhisBean
import com.soldero.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TransactionHisPresenter (val fragment: Fragment):Transactioninterface{

    /**
     * Assigned only in setTransactionData, so reading it before a successful non-empty response
     * throws UninitializedPropertyAccessException.
     */
    lateinit var linearLayoutManager:LinearLayoutManager
    private var onlineDisposable: Disposable? = null

    override fun onShowData(
        recy_trans: RecyclerView,
        dialogLoader: DialogLoader,
        tv_nofound: TextView,
        type: String
    ) {
        // Falls back to an empty id when none is stored, and the request is still sent with it.
        val userId = SharedPreference(fragment.context!!).getString("userID", "")!!

        // onShowData must run while the fragment has a view, because viewLifecycleOwner below
        // throws IllegalStateException otherwise.
        onlineDisposable    = ApiClient
            .create("https://backend.example/api/")
            .TrasactionListBean(transactionData(userId,type))
            .subscribeOn   (Schedulers.io())
            .observeOn     (AndroidSchedulers.mainThread())
            .subscribe     ({response -> onSuccess(response,dialogLoader,recy_trans,tv_nofound,type) },
                {error -> onFailure(error,dialogLoader) })
        // The request ends with the fragment's view, so no answer reaches a destroyed fragment
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) { onlineDisposable?.dispose(); dialogLoader.hideProgressDialog() }
        })

    }

    private fun onSuccess(
        response: Astro_transactionhisBean,
        dialogLoader: DialogLoader,
        recy_trans: RecyclerView,
        tv_nofound: TextView,
        type: String
    ) {

        dialogLoader.hideProgressDialog()

        // A result other than success or failure only hides the dialog; failure needs a non-null
        // message for the alert.
        if (response.result.equals("success",true))
        {
            if (!response.transaction_list.isNullOrEmpty())
            {
                recy_trans.visibility        = View.VISIBLE
                tv_nofound.visibility        = View.GONE
                setTransactionData(recy_trans, response.transaction_list,type)
            }
            else
            {
                recy_trans.visibility        = View.GONE
                tv_nofound.visibility        = View.VISIBLE
            }

        }
        else if (response.result.equals("failure",true))
        {

            Dialog_Util.AlertMessageDialog(fragment.context!!,response.message!!)
        }

    }

    private fun onFailure(error: Throwable, dialogLoader: DialogLoader) {

        dialogLoader.hideProgressDialog()

        Log.e("Exception",error.toString())
        Dialog_Util.AlertMessageDialog(fragment.context!!,fragment.getString(R.string.network_error))

    }
    fun setTransactionData(recylerview: RecyclerView, transaction_list: List<Astro_transactionhisBean.TransactionListBean?>?,type: String)
    {
        // Each call replaces the list's layout manager and adapter with new instances built on the
        // given list and type.
        linearLayoutManager     = LinearLayoutManager(fragment.context!!)
        recylerview.layoutManager= linearLayoutManager
        recylerview.adapter      = TransactionFragListAdapter(fragment.context!!,transaction_list,type)
    }
}
