/*
 * Same flow as the call screen but for chat records: it inflates the transaction-history layout,
 * finds the list and empty-state views, and passes them to the presenter with the "chat" type when
 * online. Offline it only raises a network-error alert. The presenter is built in onCreateView
 * before init, which depends on it.
 */
package com.soldero.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.soldero.Activity.Util.DialogLoader
import com.soldero.Activity.Util.Dialog_Util
import com.soldero.Activity.Util.NetworkUtils
import com.soldero.R

class Chat_Fragment : Fragment() {
    lateinit var transactionhisPresenter: TransactionHisPresenter
    lateinit var  recylerView: RecyclerView
    lateinit var  tv_nofound: TextView
    lateinit var dialogloader: DialogLoader
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tran_his_layout, null)
        transactionhisPresenter = TransactionHisPresenter(this)
        init(view)
        return view
    }

    fun init(v:View)
    {
        // context!! throws if the fragment is not attached, so init is only called from
        // onCreateView.
        dialogloader= DialogLoader(context!!)

        recylerView= v.findViewById(R.id.recycler_view)
        tv_nofound= v.findViewById(R.id.tv_nofound)

        // With no connection, the alert is the only feedback, and the presenter is never asked for
        // data.
        if (!NetworkUtils.isInternetAvailable(context!!)) {
            var mess= context!!.resources.getString(R.string.network_error)
            Dialog_Util.AlertMessageDialog(context!!,mess)

        } else {
            dialogloader.showProgressDialog()
            // "chat" picks the record type. The progress dialog shown on the line above is left
            // running for the presenter's call.
            transactionhisPresenter.onShowData(recylerView,dialogloader,tv_nofound,"chat")
        }


    }

}
