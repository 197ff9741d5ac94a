/*
 * Empty class: no fields or methods are declared, and no data is held.
 */
package com.soldero.Activity.Model;

public class GallaryBeans {
}
