/*
 * Declares the single call a screen uses to load typed transaction history into its list.
 */
package com.soldero.Fragment

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.soldero.Activity.Util.DialogLoader

public interface Transactioninterface {

    fun onShowData(recy_trans: RecyclerView, dialogLoader: DialogLoader, tv_nofound: TextView,type: String)
}
