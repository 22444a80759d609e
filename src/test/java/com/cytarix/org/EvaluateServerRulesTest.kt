/*
 * Checks the login-code rules of EvaluateServer over plain HTTPS form POSTs. A code sent to a
 * number is read back with ServerHelper.codeFor. A login with it is refused once expired, accepted
 * once and refused when a digit differs. Each test starts its own server, and _stop stops
 * whichever one was assigned.
 */
package com.cytarix.org

import evaluate.server.EvaluateServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/** The stand-in server's code rules: a code expires, is good once, and a wrong one is refused. */
class EvaluateServerRulesTest {
    /**
     * Nullable so _stop does nothing when a test fails before a server is started.
     */
    private var _server: EvaluateServer? = null

    private fun _post(_port: Int, _path: String, _body: String): String {
        val _connection = URL("https://localhost:$_port$_path").openConnection() as HttpsURLConnection
        _connection.requestMethod = "POST"
        _connection.doOutput = true
        _connection.outputStream.use { it.write(_body.toByteArray()) }
        return _connection.inputStream.use { String(it.readBytes()) }
    }

    @After
    fun _stop() {
        _server?.stop()
    }

    @Test
    fun an_expired_code_is_refused() {
        // A code lifetime of 0 ms means every code is already expired; the 5 ms sleep makes sure
        // time has passed before the login.
        val (_s, _port) = ServerHelper.start(_code_millis = 0)
        _server = _s
        _post(_port, "/api/evaluate/sendCodeAjax", "mobile_tel=13800000001&flag=1")
        Thread.sleep(5)
        val _answer = _post(_port, "/api/evaluate/userLoginAjax", "mobile_tel=13800000001&flag=1&code=" + ServerHelper.codeFor(_s, "13800000001"))
        assertTrue(_answer, _answer.contains("验证码已过期"))
    }

    @Test
    fun a_code_is_good_once_and_a_wrong_one_is_refused() {
        val (_s, _port) = ServerHelper.start()
        _server = _s
        _post(_port, "/api/evaluate/sendCodeAjax", "mobile_tel=13800000001&flag=1")
        val _code = ServerHelper.codeFor(_s, "13800000001")
        // The wrong code changes only the first digit, adding one modulo 10, so a leading 9
        // becomes 0.
        val _wrong = _post(_port, "/api/evaluate/userLoginAjax", "mobile_tel=13800000001&flag=1&code=" + ((_code[0] - '0' + 1) % 10) + _code.drop(1))
        assertTrue(_wrong, _wrong.contains("验证码错误"))
        assertTrue(_post(_port, "/api/evaluate/userLoginAjax", "mobile_tel=13800000001&flag=1&code=$_code").contains("\"success\":true"))
        assertTrue(_post(_port, "/api/evaluate/userLoginAjax", "mobile_tel=13800000001&flag=1&code=$_code").contains("验证码已过期"))
    }
}
