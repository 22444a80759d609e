/*
 * Robolectric tests of the library's upload path as a client app drives it. Files are sent through
 * the upload SDK to a local StorageServer, then registered with the EvaluateServer that
 * ServerHelper starts, for both the kindergarten and the sale interfaces. Callbacks of the login
 * and upload views add short strings to _heard, and each step compares the string its action
 * produced with the one expected. The last uploaded files are kept in _files so the next step can
 * register them. Both servers are started before and stopped after every test.
 */
package com.cytarix.org

import com.cytarix.org.ServerHelper.waitFor
import com.qiniu.android.storage.UpProgressHandler
import evaluate.server.EvaluateServer
import evaluate.server.StorageServer
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.base.properties._set_sale_interface
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.SelectFileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.TokenModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.model.upload.ModelSaleUploadImpl
import hzkj.hzkj_data_library.data.model.upload.ModelUploadListener
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterHzUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterSaleUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.upload.PresenterHzUploadImpl
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Paths

/**
 * The library's attachment upload, called as another app of the maker calls it: files go through
 * the Qiniu SDK to the storage stand-in and are registered with the kindergarten (or sale) server.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentUploadTest {
    private lateinit var _server: EvaluateServer
    /**
     * Holds the bytes each upload stored, keyed by file key, along with a count and a configurable
     * answer delay.
     */
    private val _storage = StorageServer()
    private val _heard = Heard()
    private var _files: ArrayList<FileModel>? = null

    @Before
    fun _start() {
        val (_s, _port) = ServerHelper.start()
        _server = _s
        // Port 443 with the server.p12 keystore lets HTTPS upload URLs reach it.
        _storage.start(443, Paths.get("stubs/server/server.p12"))
        com.qiniu.android.collect.Config.isRecord = false
        // Both the kindergarten and the sale interfaces are pointed at the local server's port.
        _set_estimate_interface("_kinder_domain_url", "https://localhost:$_port")
        _set_sale_interface("_server_debug_url", "https://localhost:$_port")
    }

    @After
    fun _stop() {
        _server.stop()
        _storage.stop()
    }


    private val _login = object : ViewUserLoginInfoInterface {
        override fun _user_login_failed(_message: String) { _heard.add("failed") }
        override fun _user_login_success(_model: UserLoginModel.MsgModel.ObjModel) { _heard.add("in") }
    }

    /**
     * When set, the first progress callback cancels the running upload.
     */
    private var _cancel_on_progress: PresenterHzUploadImpl? = null

    private val _view = object : ViewBaseUploadInterface {
        override fun _get_base_upload_param(_index: Int, _progress: Int) {}
        override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {}
        override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {}
        override fun _upload_file_progress(_progress: Double) { _cancel_on_progress?._un_upload() }
        // The files are kept before the string is added, so a test that reads the string can also
        // use _files.
        override fun _get_upload_file_result(_result: Boolean, _error: String, _files: ArrayList<FileModel>?) {
            this@AttachmentUploadTest._files = _files
            // An empty error leaves two spaces, as in "uploaded true  2".
            _heard.add("uploaded $_result $_error ${_files?.size}")
        }
        override fun _get_insert_file_result(_result: Boolean, _error: String, _files: ArrayList<InsertFileModel.MsgModel.ObjModel>?) {
            // Each registered file appears as name|uploader.
            _heard.add("registered $_result $_error ${_files?.map { it.name + "|" + it.uploader }}")
        }
    }

    /**
     * Fills the file with the repeating values 0 to 250, so any misplaced chunk changes the bytes.
     */
    private fun _local(_name: String, _size: Int) = File(RuntimeEnvironment.getApplication().cacheDir, _name).apply { writeBytes(ByteArray(_size) { (it % 251).toByte() }) }

    /**
     * The storage key is the part of the URL after ".example/", and the stored bytes must equal
     * the local file's bytes.
     */
    private fun _stored(_model: FileModel, _file: File) = assertArrayEquals(_file.readBytes(), _storage.file(_model._file_url.substringAfter(".example/")))

    @Test
    fun local_files_are_uploaded_one_after_another_then_registered() {
        // The upload calls come after login; the uploader shown at registration is 701.
        assertEquals("in", _heard._call(20) { PresenterHzUserInfoImpl(_login)._user_login("13900000001", "kinder123") })
        val _a = _local("a.jpg", 4096)
        val _b = _local("b.mp4", 200_000)
        val _presenter = PresenterHzUploadImpl(_view)
        // Both paths go through one call, which reports a single result listing two files.
        assertEquals("uploaded true  2", _heard._call(20) { _presenter._upload_file(arrayListOf(_a.path, _b.path)) })
        val _uploaded = _files!!
        assertTrue(_uploaded[0]._file_url, _uploaded[0]._file_url.startsWith("https://res.upload-cdn.example/sunny/upload/"))
        _stored(_uploaded[0], _a)
        _stored(_uploaded[1], _b)
        assertEquals("registered true  [${_uploaded[0]._file_name}|701, ${_uploaded[1]._file_name}|701]", _heard._call(20) { _presenter._insert_file(_uploaded) })
        // The server's attachment records hold the same URLs, in upload order.
        assertEquals(_uploaded.map { it._file_url }, _server.records("attachment").map { it["file_url"] })
        // picked files keep their own names
        val _picked = arrayListOf(SelectFileModel().apply { _file_path = _b.path; _file_name = "午餐.mp4"; duration = 3000; _picture_type = "video" })
        assertEquals("uploaded true  1", _heard._call(20) { _presenter._upload_file_model(_picked) })
        assertEquals(listOf("午餐.mp4", "video"), listOf(_files!![0]._file_name, _files!![0]._picture_type))
        _stored(_files!![0], _b)
        // The picked file is registered under its given name, not the cache file's name.
        assertEquals("registered true  [午餐.mp4|701]", _heard._call(20) { _presenter._insert_file(_files!!) })
    }

    @Test
    fun cancel_expired_token_and_no_server_fail_the_upload() {
        assertEquals("in", _heard._call(20) { PresenterHzUserInfoImpl(_login)._user_login("13900000001", "kinder123") })
        val _a = _local("a.jpg", 4096)
        val _presenter = PresenterHzUploadImpl(_view)
        // Each storage answer now takes a second, so progress arrives while the first file is
        // still in flight.
        _storage.answerMillis = 1000
        _cancel_on_progress = _presenter
        assertEquals("uploaded false 已取消上传任务 null", _heard._call(20) { _presenter._upload_file(arrayListOf(_a.path, _local("b.jpg", 4096).path)) })
        // Only one file reached storage, so cancelling during the first file also stops the
        // second.
        assertEquals(1, _storage.count())
        _cancel_on_progress = null
        _storage.answerMillis = 0
        // A negative lifetime hands out an already expired token; the upload fails and nothing new
        // is stored.
        _server.tokenSeconds = -60
        assertEquals("uploaded false 文件上传失败 null", _heard._call(20) { _presenter._upload_file(arrayListOf(_a.path)) })
        assertEquals(1, _storage.count())
        // An empty list is rejected with an interface error.
        assertEquals("registered false 接口上传错误 null", _heard._call(20) { _presenter._insert_file(arrayListOf()) })
        _server.stop()
        // With the server stopped, the token request fails before any upload starts.
        assertEquals("uploaded false 文件上传获取券失败 null", _heard._call(20) { _presenter._upload_file(arrayListOf(_a.path)) })
        assertEquals("registered false 网络请求错误 null", _heard._call(20) { _presenter._insert_file(arrayListOf(FileModel())) })
    }

    @Test
    fun the_sale_model_uploads_on_the_sale_token_and_registers_there() {
        assertEquals("in", _heard._call(20) { PresenterSaleUserInfoImpl(_login)._user_login("13700000001", "sale123") })
        val _model = ModelSaleUploadImpl()
        // The sale model is called directly and fetches its token from /uptoken.
        val _token = (_model._get_upload_token(mapOf("_interface_name" to "/uptoken")) as TokenModel).uptoken
        val _file = _local("合同.pdf", 10_000)
        _model._upload_file(_token, _file, UpProgressHandler { _, _ -> }, object : ModelUploadListener {
            override fun _upload_success(_name: String, _key: String, _url: String, _extension: String, _local_path: String) { _heard.add("$_key $_url $_extension") }
            override fun _upload_fail() { _heard.add("fail") }
        })
        // Two entries: the login's "in" and then the upload result.
        waitFor(20) { _heard.size == 2 }
        val (_key, _url, _extension) = _heard[1].split(" ")
        // The returned URL is the storage base plus the key, and the extension comes from the file
        // name.
        assertEquals(listOf("https://res.file-storage.example/$_key", "pdf"), listOf(_url, _extension))
        assertArrayEquals(_file.readBytes(), _storage.file(_key))
        val _registered = _model._insert_upload_file(mapOf("_interface_name" to "/api/pub/batchAddAttachmentAjax",
                "attachList" to "[{\"uploader\":\"801\",\"file_url\":\"$_url\",\"name\":\"合同.pdf\"}]")) as InsertFileModel
        // The registration echoes each name and uploader from attachList.
        assertEquals(listOf("合同.pdf", "801"), _registered.msg.obj.map { it.name } + _registered.msg.obj.map { it.uploader })
        // Exactly one attachment record exists, holding the uploaded URL.
        assertEquals(_url, _server.records("attachment").single()["file_url"])
    }
}
