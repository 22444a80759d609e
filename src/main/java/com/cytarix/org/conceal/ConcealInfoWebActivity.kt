package com.cytarix.org.conceal

import com.cytarix.org.util.web.InfoWebActivity

/** 隐私政策, shipped with the app. */
class ConcealInfoWebActivity : InfoWebActivity("隐私政策", "conceal_info.html")
