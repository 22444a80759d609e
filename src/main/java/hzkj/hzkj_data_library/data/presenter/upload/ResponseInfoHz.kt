package hzkj.hzkj_data_library.data.presenter.upload

/**
 * 上传应答: whether the file was stored, its storage key, and the error when it was not.
 */
class ResponseInfoHz(val isOK: Boolean, val reqId: String?, val error: String?)
