/*
 * Holds string constants for remote calls: two absolute hosts, path names meant to follow
 * BASE_URL, and a few request values such as the OTP types. Each is a compile-time constant on the
 * interface's companion, read as ApiConstant1.NAME.
 */
package com.renbevik.Constants

interface ApiConstant1 {

    companion object {
        /**
         * Ends with a slash, so a relative path such as LOGIN appended to it yields a full
         * address.
         */
        const val BASE_URL = "https://backend.example/api/"
        const val HOROSCOPE_DETAIL_URL = "https://horoscope-service.example/"
        const val SIGN_UP = "user_register"
        const val LOGIN = "login"


        const val TRASACTION_LIST="astrologer_transactions"

        const val ADDRESS_LIST="user_address_list"
        const val ONLINEPOOJA="online_puja_list"

        const val ADD_ACCOUNT_D="add_astrologer_account"
        const val ASK_QUESTION="ask_question"


        const val END_CHAT_BY_ASTROLOGER="end_chat_by_astrologer"
        const val ASK_QUESTIONLIST="ask_question_list"


        const val FCM_TOKEN="fcm_token"




        const val CREATE_USER="create_user_profile"
        const val EDIT_USER="edit_user_profile"
        const val SEND_OTP="send_otp"



        /**
         * OTP_TYPE holds the same string as LOGIN, so the two can only be told apart by where they
         * are used.
         */
        const val OTP_TYPE="login"
        const val OTP_TYPE1="register"
        const val SEND_CHAT="chat"
        const val END_CHAT="end_chat"

        const val USER_LIST="user_profile"
        const val ASTRO_LIST="astrologer_list"
        const val ASTRO_DETAIL="astrologer_detail"
        const val MY_WALLET="my_wallet"
        const val HOME="home"
        const val ADD_WALLET="add_wallet"
        const val APPLY_REFE_CODE="apply_referral_code"




        const val CREATE_ADDRESS="create_address"
        const val SAVE_USER_LOCATION="saveUserlocation"
        const val CHANGE_CONNECTION_REQUEST_STATUS="change_connection_request_status"
        const val SUBCATEGORYLIST="product_category_list"
        const val PRODUCTLIST="product_list"
        const val ADD_CART="add_to_cart"
        const val CART_LIST="user_cart_list"


        const val VIDEO_CONNECTION_REQUEST_STATUS="video_change_connection_request_status"






        /**
         * An absolute host, unlike the relative paths around it.
         */
        const val IFSC_CODE="https://ifsc.razorpay.com/"

        const val GET_CITY="get_cities"

        /**
         * GET_STATE and GET_STATES hold different strings, so swapping one for the other changes
         * the path.
         */
        const val GET_STATE="get_states"
        const val GET_STATES="getStates"
        const val GET_CITIES="getCities"
        const val GET_COUNTRIES="getCountries"

        const val UPLOAD_CHAT_IMAGE = "upload_chat_image"




    }
}
