/*
 * Empty class: it declares no fields or methods and holds no data.
 */
package com.soldero.Activity.Model;

public class CallRequest {
}
