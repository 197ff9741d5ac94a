// Accessors the kotlin-android-extensions synthetic plugin would generate for layout account_detail.
package kotlinx.android.synthetic.main.account_detail

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import com.soldero.R

/**
 * Each accessor repeats findViewById on every read, with no caching, and the !! makes a read throw
 * when the activity's current layout has no view with that id.
 */
val Activity.sp_acc_type: Spinner get() = findViewById(R.id.sp_acc_type)!!
val Activity.et_ifsc: EditText get() = findViewById(R.id.et_ifsc)!!
val Activity.et_acc_holder: EditText get() = findViewById(R.id.et_acc_holder)!!
val Activity.et_acc_no: EditText get() = findViewById(R.id.et_acc_no)!!
val Activity.et_confirmacc_no: EditText get() = findViewById(R.id.et_confirmacc_no)!!
val Activity.et_bankname: EditText get() = findViewById(R.id.et_bankname)!!
/**
 * Reading this from an activity whose layout holds a different view type under this id fails with
 * a cast error.
 */
val Activity.btn_submit: Button get() = findViewById(R.id.btn_submit)!!
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)!!
