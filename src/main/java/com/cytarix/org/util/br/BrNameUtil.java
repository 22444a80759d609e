/*
 * Holds six string keys in matched first, second and third sets, one set prefixed _BR_ and one
 * _INTENT_, so senders and receivers share identical names.
 */
package com.cytarix.org.util.br;

public class BrNameUtil {

    public static final String _BR_FIRST_TARGET_NAME = "_GET_FIRST_TARGET";
    public static final String _BR_SECOND_TARGET_NAME = "_GET_SECOND_TARGET";
    public static final String _BR_THIRD_TARGET_NAME = "_GET_THIRD_TARGET";

    public static final String _INTENT_FIRST_TARGET_NAME = "_first_target_model";
    public static final String _INTENT_SECOND_TARGET_NAME = "_second_target_model";
    public static final String _INTENT_THIRD_TARGET_NAME = "_third_target_model";
}
