package com.cytarix.org.icp

import com.cytarix.org.util.web.InfoWebActivity

/** ICP备案信息, shipped with the app. */
class IcpWebActivity : InfoWebActivity("ICP备案信息", "icp_info.html")
