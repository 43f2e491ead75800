/* Stand-in for the native libiconv that AppActivity loads at class load: an empty shared library. */
