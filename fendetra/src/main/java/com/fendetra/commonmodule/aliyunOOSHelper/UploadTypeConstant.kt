/*
 * Integer type codes that callers pass in to tag the upload events they get back.
 */
package com.fendetra.commonmodule.aliyunOOSHelper

var UPLOAD_FEED_BACK=1
var UPLOAD_REGISTER_START=3
var UPLOAD_PUBLISH_PICS=4
var UPLOAD_FLASH_CHAT=5
var UPLOAD_AVATAR_IN_PROFILE=7
var UPLOAD_FULL_GENERATE_BILL=8
var UPLOAD_USER_BG=9
var UPLOAD_FILE_FAIL=-1
