package com.cytarix.org.softserver

import com.cytarix.org.util.web.InfoWebActivity

/** 软件服务协议, shipped with the app. */
class SoftServerInfoWebActivity : InfoWebActivity("软件服务协议", "softserver_info.html")
