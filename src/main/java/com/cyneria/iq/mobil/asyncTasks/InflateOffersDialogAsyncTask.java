/*
 * Declares a class with no members of its own.
 */
package com.cyneria.iq.mobil.asyncTasks;

public class InflateOffersDialogAsyncTask
{
}
