/*
 * Stand-ins for the SDK core's models: channel login data, analytics records, real-name status, and
 * the project and role settings that the host keeps in ProxyPool.
 */
package com.dratetor.router.model

class ChannelInfo {
    var rzType: String? = null
    var passport: String? = null
    var password: String? = null
    var msg: String? = null
    var errorCode: String? = null
}

class CollectInfo {
    var askType: String? = null
    var errorCode: String? = null
    var errorInfo: String? = null
    var url: String? = null
    var em: String? = null
    var ep: String? = null
    var eb: String? = null
    var au: String? = null
}

enum class AuthStatus { ADULT, NONAGE }

class ProjectInfo {
    var appId = ""
    var appKey = ""
    var channel = ""
    var appTitle = ""
    var enterType = 0
    var extraSign = ""
    var languageName = ""
}

class RoleInfo {
    var name = ""
    var serverName = ""
}
