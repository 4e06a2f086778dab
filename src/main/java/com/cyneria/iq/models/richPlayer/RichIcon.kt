/*
 * Holds an icon's identifier and URL, read from the capitalised JSON keys "Id" and "Url".
 */
package com.cyneria.iq.models.richPlayer

import com.google.gson.annotations.SerializedName as x32

data class RichIcon(

  @x32(value = "Id")
  val id : String?,
  @x32(value = "Url")
  val url : String?

)
