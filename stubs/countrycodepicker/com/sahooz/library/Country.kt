// Stand-in for CountryCodePicker (com.sahooz.library, the app's fork): Country, a calling code with its names.
package com.sahooz.library

class Country(val code: Int, val name: String, val en: String? = null, val locale: String? = null)
