/*
 * Declares a client for a remote server whose implementation AndroidAnnotations generates at build
 * time from the annotations below. Every call POSTs the given map to a path relative to the root
 * URL, asks for application/json, and returns the raw response body as a String for the caller to
 * parse. Callers must first set the root URL, since @Rest names none, and the "phone_flag" header,
 * which every endpoint lists. RestClientSupport also gives access to the underlying RestTemplate.
 */
package org.norlalio.volunteer.net.rest;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * Only the string converter is registered, so no response is mapped to objects here; any JSON
 * parsing happens in the caller.
 */
@Rest(converters = {StringHttpMessageConverter.class})
public interface ActivityRestService extends RestClientErrorHandling,RestClientRootUrl,RestClientSupport,RestClientHeaders {

    // The map is the whole request body and this interface fixes none of its keys, so each caller
    // must supply what the server path expects. If an error handler is installed, a failing call
    // is passed to it and null is returned; otherwise the exception propagates.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/addActivity.do")
    @RequiresHeader({"phone_flag"})
    String addActivity(@Body MultiValueMap<String, Object> multiValueMap);

    // The method name and the path differ; this posts to getGlyTimeLine.do.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/timeline/getGlyTimeLine.do")
    @RequiresHeader({"phone_flag"})
    String getTimelistManagerList(@Body MultiValueMap<String, Object> multiValueMap);

    // Same request shape as the call above, but aimed at the getJoinnerTimeLine.do path, so the
    // two return separate results.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/timeline/getJoinnerTimeLine.do")
    @RequiresHeader({"phone_flag"})
    String getTimelistJoninnerList(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/getActivityInfo.do")
    @RequiresHeader({"phone_flag"})
    String getActivityInfo(@Body MultiValueMap<String, Object> multiValueMap);

    // The method name and the path differ; this reaches applyActivityList.do.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/applyActivityList.do")
    @RequiresHeader({"phone_flag"})
    String getActivityUserList(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/approveApply.do")
    @RequiresHeader({"phone_flag"})
    String approveApply(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/getActivityList.do")
    @RequiresHeader({"phone_flag"})
    String getActivityList(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/activitySign.do")
    @RequiresHeader({"phone_flag"})
    String activitySign(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/exitActivity.do")
    @RequiresHeader({"phone_flag"})
    String exitActivity(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/dropActivity.do")
    @RequiresHeader({"phone_flag"})
    String dropActivity(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/saveActivityInfo.do")
    @RequiresHeader({"phone_flag"})
    String saveActivityInfo(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/msg/activityNotice.do")
    @RequiresHeader({"phone_flag"})
    String activityNotice(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/msg/inviteMember.do")
    @RequiresHeader({"phone_flag"})
    String inviteMember(@Body MultiValueMap<String, Object> multiValueMap);

    //集体参与的时间轴确认完成后结束项目的方法
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity/activityOver.do")
    @RequiresHeader({"phone_flag"})
    String getTimelineConfirmMemberOver(@Body MultiValueMap<String, Object> multiValueMap);

    //集体参与的时间轴确认的人员列表
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/timeline/getActivityMemberList.do")
    @RequiresHeader({"phone_flag"})
    String getTimelineConfirmMemberList(@Body MultiValueMap<String, Object> multiValueMap);

    // The response body is returned unchecked; whether the server accepted the request can only be
    // read from that String.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/timeline/setOver.do")
    @RequiresHeader({"phone_flag"})
    String setTimelineSetOver(@Body MultiValueMap<String, Object> multiValueMap);

    // The plain string form of @RequiresHeader is equivalent to the braced array used above; both
    // name the same single header.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity_show/getPolicyShowList.do")
    @RequiresHeader("phone_flag")
    String getPolicyShowList(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("sq_msg_approve/phoneList.do")
    @RequiresHeader("phone_flag")
    String getSqMsg(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity_show/getShowList.do")
    @RequiresHeader("phone_flag")
    String getDynamicList(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity_show/doZan.do")
    @RequiresHeader("phone_flag")
    String setDynamicLike(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity_show/delShowById.do")
    @RequiresHeader("phone_flag")
    String deleteDynamic(@Body MultiValueMap<String, Object> multiValueMap);

    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/activity_show/saveShow.do")
    @RequiresHeader("phone_flag")
    String saveShow(@Body MultiValueMap<String, Object> multiValueMap);

    // Like every method here, this sends the stored "phone_flag" value, so it fails the header
    // requirement if setHeader was never called.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/team/myTeamMemberList.do")
    @RequiresHeader("phone_flag")
    String getMyTeamMemberList(@Body MultiValueMap<String, Object> multiValueMap);

    // The method name and the path differ; this posts to getSysdate.do and returns the body text
    // unchanged.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/system/getSysdate.do")
    @RequiresHeader("phone_flag")
    String getSysOracleDate(@Body MultiValueMap<String, Object> multiValueMap);


    // Even a listing call is a POST with a body map, matching every other endpoint in this
    // interface.
    @Accept(MediaType.APPLICATION_JSON_VALUE)
    @Post("phone/publish_file/fileList.do")
    @RequiresHeader("phone_flag")
    String fileList(@Body MultiValueMap<String, Object> multiValueMap);

    // Reads back a header value stored on this client, such as "phone_flag", which the generated
    // code copies into requests that list that header.
    @Override
    String getHeader(String name);

    // Call this with "phone_flag" before any endpoint; the value stays on the client and is reused
    // for later calls until it is replaced.
    @Override
    void setHeader(String name, String value);

}
