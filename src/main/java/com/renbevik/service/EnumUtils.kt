/*
 * Groups fixed code tables as enums nested in one singleton object, most of which pair each
 * constant with a String, Int or Boolean code in its value field. The object holds no state beyond
 * TAG, and no enum refers to another.
 */
package com.renbevik.service

object EnumUtils {
    /**
     * simpleName is nullable in Kotlin reflection, hence String?; for this object it resolves to
     * "EnumUtils".
     */
    val TAG: String? = EnumUtils::class.simpleName

    /**
     * The codes here are strings, so a match must compare against "0" or "1", not against ints as
     * OTPType and similar enums use.
     */
    enum class DeviceType(val value: String) {
        ANDROID("0"),
        IOS("1"),
    }

    enum class SignUpType(val value: String) {
        OLD("0"),
        NEW_USER("1"),
    }

    enum class OTPType(val value: Int) {
        SIGN_UP(1),
        FORGOT(2),
        SOCIAL(3),
    }

    enum class ProfileType(val value: Int) {
        PROFILE(1),
        NO_PROFILE(2),
    }

    enum class ReportType(val value: Int) {
        ADD(1),
        EDIT(2),
    }

    enum class SocialId(val value: String) {
        NULL("0"),
    }

    /**
     * There is no code field, so entries are identified by name, which stays lowercase ("left"),
     * or by ordinal, where right is 2.
     */
    enum class SwipeDirection {
        all,
        left,
        right,
        none
    }

    enum class UserType(val value: String) {
        SELF("0"),
        REMOTE("1"),
        EXIT("2")
    }

    enum class ConversationType(val value: String) {
        NONE("0"),
        SINGLE("1"),
        FUNCTION("2"),
        GROUP("3")
    }

    enum class FileType {
        TEXT,
        IMAGE,
        FILE,
        VIDEO
    }


    /**
     * Shares its codes with SendAttachmentKey, so "2" alone can't tell whether it came from this
     * FILE or that one.
     */
    enum class AttachementTypeKey(val value: String) {
        IMAGE("1"),
        FILE("2"),
        VIDEO("3"),
    }

    enum class SendAttachmentKey(val value: String) {
        IMAGE("1"),
        FILE("2"),
        VIDEO("3"),
    }

    enum class Status(val value: String) {
        HIDE("1"),
        BLOCK("2"),
        BRICKS("3"),
        DELETE("4"),

    }

    enum class HistoryStatus(val value: String) {
        REPORT("1"),
        DELETE("2"),
    }

    enum class FromPage(val value: String) {
        SEND("1"),
        RECEIVE("2"),
    }

    enum class ForHistoryORThumbsUpORLogout(val value: String) {
        HISTORY("1"),
        THUMBSUP("2"),
        LOGOUT("3"),
    }

    enum class ForUserDetail(val value: String) {
        HISTORY("1"),
        FRIENDS("2"),
    }

    enum class Request(val value: String) {
        ACCEPT("1"),
        IGNORE("2"),
    }

    enum class LockStatus(val value: Boolean) {
        YES(true),
        NO(false)
    }


    enum class CallStatus(val value: Int) {
        INCOMING(1),
        OUTGOING(2)
    }

    enum class ConnectionStatus(val value: Int) {
        ACCEPT(1),
        REJECT(2),
        SENDER_REJECT(3)
    }

    /**
     * Because NONE comes first, ordinals here run one above FileType's: TEXT is 1 here but 0
     * there.
     */
    enum class ContentType {
        NONE,
        TEXT,
        IMAGE,
        FILE,
        VIDEO
    }


    enum class MessageType(val value: String) {
        TEXT("text"),
        PICTURE("picture"),
        VIDEO("video"),
    }

    enum class APIType(val value: String) {
        ADD("add"),
        GET("get"),
    }


}
