/*
 * Open, empty AppCompatActivity base for subclasses, with an empty companion object.
 */
package com.soldero.Activity.Activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity:AppCompatActivity(){
  companion object
}
