/*
 * Shows the remaining "others" transaction history with the same pattern as the call and chat
 * screens. The shared layout is inflated, and a presenter bound to this fragment is created. init
 * then either shows a network-error alert or starts the loader and asks the presenter to fill the
 * list. The presenter must exist before init, since only the online branch reaches it.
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

class Others_Fragment : Fragment() {

    lateinit var transactionhisPresenter: TransactionHisPresenter
    lateinit var  recylerView: RecyclerView
    lateinit var  tv_nofound: TextView
    lateinit var dialogloader: DialogLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tran_his_layout, null)
        // Created ahead of init, since its lateinit field would throw if read first.
        transactionhisPresenter = TransactionHisPresenter(this)
        init(view)
        return view
    }

    fun init(v:View)
    {
        dialogloader= DialogLoader(context!!)

        recylerView= v.findViewById(R.id.recycler_view)
        tv_nofound= v.findViewById(R.id.tv_nofound)

        // If the network check fails, the loader is never shown, so there is nothing left open to
        // close on this path.
        if (!NetworkUtils.isInternetAvailable(context!!)) {
            var mess= context!!.resources.getString(R.string.network_error)
            Dialog_Util.AlertMessageDialog(context!!,mess)

        } else {
            dialogloader.showProgressDialog()
            // "others" selects the record type. The recycler, loader and no-found text all go to
            // the presenter, which owns the rest of the flow.
            transactionhisPresenter.onShowData(recylerView,dialogloader,tv_nofound,"others")
        }


    }


}
