package com.cytarix.org

import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.base.global._set_class_name
import hzkj.hzkj_data_library.base.global._set_kinder_domain
import hzkj.hzkj_data_library.base.user.get_class_name
import hzkj.hzkj_data_library.base.user.get_kinder_domain_qn_space_name
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library's user wrappers that the kindergarten presenters call with their context. */
@RunWith(RobolectricTestRunner::class)
class GlobalUserTest {
    @Test
    fun storage_space_name_comes_from_the_kindergarten_domain() {
        val _context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("sunny", "sunny", "localhost", "localhost"),
            listOf("www.sunny.kinder.example", "sunny.kinder.example", "localhost", null).map {
                _set_kinder_domain(it)
                _context.get_kinder_domain_qn_space_name()
            })
    }

    @Test
    fun class_name_is_the_class_not_the_branch() {
        // The branch id is set to another value, so a class name taken from the branch would fail
        // the check.
        _set_branch_id("9")
        _set_class_name("大一班")
        assertEquals("大一班", RuntimeEnvironment.getApplication().get_class_name())
    }
}
