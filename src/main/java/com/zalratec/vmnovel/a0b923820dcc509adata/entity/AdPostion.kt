/*
 * String constants for ad slot IDs and ad tracking position keys. The class holds no state and is
 * read only through its companion object. Values are plain strings, so "13" and "13_1" are
 * distinct keys.
 */
package com.zalratec.vmnovel.a0b923820dcc509adata.entity

class AdPostion{

    companion object{
        /**
         * These two are key names, unlike the numeric-string slot IDs that follow.
         */
        const val APPID = "app_id"
        const val APPKey = "key"
        const val DG_RECOMMEND = "5"
        const val SJ_BANNER = "2"
        const val SPLASH = "1"
        const val READ_CHAPTER_CENTER = "3"
        const val READ_BOTTOM_BANNER = "4"
        const val SUSPEND_BOOKRACK = "6"
        const val SUSPEND_BOOKCITY = "7"
        const val BANNER_MINE = "8"
        const val READ_CHAPTER_END = "9"
        const val READ_FREE_AD = "10"
        const val SEARCH_AD = "11"
        const val SJ_LIST = "12"
        const val LISTEN_AD = "13"
        /**
         * The _1 and _2 suffixes extend a base slot ID. This gives separate string keys for the
         * reward and full variants of slots 13, 14, 19 and 21.
         */
        const val LISTEN_AD_REWARD = "13_1"
        const val LISTEN_AD_FULL = "13_2"
        const val CACHE_AD = "14"
        const val CACHE_AD_AD_REWARD = "14_1"
        const val CACHE_AD_AD_FULL = "14_2"
        const val SC_FEED = "15"
        const val VIDEO_CHAPTER_SHOW = "16"
        const val SJ_ADD_VIDEO = "17"
        const val VIDEO_READ_FREE_ADD = "18"
        const val ADS_GIFT_TIME_VIDEO = "19"
        const val ADS_GIFT_TIME_VIDEO_REWARD = "19_1"
        const val ADS_GIFT_TIME_VIDEO_FULL = "19_2"
        const val ADS_LAST_READ_CHAPTER_END = "20"
        const val ADS_AUTO_READ = "21"
        const val ADS_AUTO_READ_VIDEO_REWARD = "21_1"
        const val ADS_AUTO_READ_VIDEO_FULL = "21_2"

        //广告打点位置
        const val VIDEO_SIGN = "pos_10013" //签到看视频
        /**
         * Like VIDEO_SIGN above, these tracking keys use a pos_ prefix, so they cannot collide
         * with the bare numeric slot IDs.
         */
        const val VIDEO_FULI = "pos_10021" //福利看视频
        const val APP_EXIT = "pos_10024" //app关闭
        const val SEARCH_RESULT = "pos_10023" //搜索结果页
        const val READ_BOTTOM_FEED = "pos_1009" //阅读底部信息流
        const val READ_BANNER = "pos_10011" //阅读器banner
        const val VIDEO_CHAPTER_CACHE = "pos_11007"//视频章节缓存
    }
}
