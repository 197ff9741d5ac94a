/*
 * Builds the call-history screen: it inflates the shared transaction-history layout and, when a
 * connection is available, passes the list and empty-state views to a presenter with the "call"
 * type. When offline it only shows an alert with the network error string. onCreateView creates
 * the presenter before init runs, and init looks up views in the freshly inflated tree.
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

class Call_Fragment : Fragment() {
    lateinit var transactionhisPresenter: TransactionHisPresenter
    lateinit var  recylerView: RecyclerView
    lateinit var  tv_nofound: TextView
    lateinit var dialogloader: DialogLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tran_his_layout, null)
        // Must be assigned before init, because init's online branch calls the presenter and
        // reading an unset lateinit field throws.
        transactionhisPresenter = TransactionHisPresenter(this)
        init(view)
        return view
    }

    fun init(v:View)
    {
        dialogloader= DialogLoader(context!!)

        recylerView= v.findViewById(R.id.recycler_view)
        tv_nofound= v.findViewById(R.id.tv_nofound)

        // Offline path: no loader and no presenter call, so the list stays as the layout left it.
        if (!NetworkUtils.isInternetAvailable(context!!)) {
            var mess= context!!.resources.getString(R.string.network_error)
            Dialog_Util.AlertMessageDialog(context!!,mess)

        } else {
            dialogloader.showProgressDialog()
            // The loader started above is handed over with the views, and nothing in this fragment
            // closes it.
            transactionhisPresenter.onShowData(recylerView,dialogloader,tv_nofound,"call")
        }


    }

}
