package com.cytarix.org.util.adapter

/** The app's adapters share the library's list adapter. */
typealias BaseRecyclerNoAutoAdapter<T> = hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter<T>
