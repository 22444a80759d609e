package hzkj.hzkj_data_library.data.view

/**
 * 幼儿园版本更新: the same callbacks as ViewBaseUpdateInterface.
 */
interface ViewBaseUpdateKinderInterface : ViewBaseUpdateInterface
