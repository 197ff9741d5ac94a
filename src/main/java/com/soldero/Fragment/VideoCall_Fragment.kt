/*
 * Shows video-call transaction history: onCreateView inflates the layout, creates a presenter
 * bound to this fragment, then init finds the list and empty-message views. Without internet it
 * shows an error dialog and loads nothing; otherwise it shows a progress dialog and passes the
 * list, loader, empty-message view and the "video_call" key to the presenter.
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

class VideoCall_Fragment : Fragment() {
    lateinit var recylerView: RecyclerView
    lateinit var dialogloader: DialogLoader
    lateinit var transactionhisPresenter: TransactionHisPresenter
    lateinit var tv_nofound: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tran_his_layout, null)
        // Must run before init, which calls the presenter; reading the lateinit property before it
        // is assigned would throw.
        transactionhisPresenter = TransactionHisPresenter(this@VideoCall_Fragment)
        init(view)
        return view
    }

    fun init(v: View) {
        // context!! throws if the fragment is detached; here it is called from onCreateView, when
        // the fragment is attached.
        dialogloader = DialogLoader(context!!)
        recylerView = v.findViewById(R.id.recycler_view)
        tv_nofound = v.findViewById(R.id.tv_nofound)
        if (!NetworkUtils.isInternetAvailable(context!!)) {
            Dialog_Util.AlertMessageDialog(
                context!!,
                context!!.resources.getString(R.string.network_error)
            )
        } else {
            dialogloader.showProgressDialog()
            transactionhisPresenter.onShowData(
                recylerView,
                dialogloader,
                tv_nofound,
                "video_call"
            )
        }
    }
}
