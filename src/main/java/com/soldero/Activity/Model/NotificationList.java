/*
 * Empty class with no declared fields or methods; instances carry no data.
 */
package com.soldero.Activity.Model;

public class NotificationList {
}
