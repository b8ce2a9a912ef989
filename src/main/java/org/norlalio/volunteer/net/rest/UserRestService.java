package org.norlalio.volunteer.net.rest;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.MediaType;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(converters = StringHttpMessageConverter.class)
public interface UserRestService extends RestClientErrorHandling, RestClientRootUrl, RestClientSupport,
		RestClientHeaders {

	@Accept(MediaType.TEXT_HTML)
	@Get("phone/prove/h5Prove.do")
	@RequiresHeader({"phone_flag"})
	String h5Prove();

	@Accept(MediaType.APPLICATION_JSON)
	@Post("syrj_security_check")
	@RequiresHeader({"phone_flag"})
	String login(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/index/getTopInfo.do")
	@RequiresHeader({"phone_flag"})
	String getTopInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/phonemessagesend.do")
	@RequiresHeader({"phone_flag"})
	String getVerificationCode(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/index/getRollImgList.do")
	@RequiresHeader({"phone_flag"})
	String getRollImgList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/getAdPics.do")
	@RequiresHeader({"phone_flag"})
	String getAdPics(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/user/getLoginInfo.do")
	@RequiresHeader({"phone_flag"})
	String getUserInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/member/memberInfo.do")
	@RequiresHeader({"phone_flag"})
	String getMemberInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/getSystemInfo.do")
	@RequiresHeader({"phone_flag"})
	String getSystemInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/getArea.do")
	@RequiresHeader({"phone_flag"})
	String getArea(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/upload/uploadFile.do")
	@RequiresHeader({"phone_flag"})
	String uploadFile(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/index/getMyOrderBy.do")
	@RequiresHeader({"phone_flag"})
	String getMyOrderBy(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/version/checkVersion.do")
	@RequiresHeader({"phone_flag"})
	String checkVersion(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/doRegister_new.do")
	@RequiresHeader({"phone_flag"})
	String doRegister(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/getActivityTypeList.do")
	@RequiresHeader({"phone_flag"})
	String getActivityTypeList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/approveApply.do")
	@RequiresHeader({"phone_flag"})
	String approveApply(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activity/getUserActivitySign.do")
	@RequiresHeader({"phone_flag"})
	String getUserActivitySign(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activity/activitySignUp.do")
	@RequiresHeader({"phone_flag"})
	String activitySignUp(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/badge/getMyBadges.do")
	@RequiresHeader({"phone_flag"})
	String getMyBadges(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/msg/getMsglist.do")
	@RequiresHeader({"phone_flag"})
	String getMsglist(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/updatePassword.do")
	@RequiresHeader({"phone_flag"})
	String updatePassword(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/resetPassword.do")
	@RequiresHeader({"phone_flag"})
	String resetPassword(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/map/getPoints.do")
	@RequiresHeader({"phone_flag"})
	String getPoints(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/map/getPointsByCity.do")
	@RequiresHeader({"phone_flag"})
	String getPointsByCity(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/msg/getNotReadMsgCnt.do")
	@RequiresHeader({"phone_flag"})
	String getNotReadMsgCnt(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/msg/setMsgRead.do")
	@RequiresHeader({"phone_flag"})
	String setMsgRead(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/updateMember.do")
	@RequiresHeader({"phone_flag"})
	String updateMember(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/register/isGly.do")
	@RequiresHeader({"phone_flag"})
	String isApprovalGly(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/approveList.do")
	@RequiresHeader({"phone_flag"})
	String getTeamApprovalList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activity/approveList.do")
	@RequiresHeader({"phone_flag"})
	String getActivityApprovalList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/approve.do")
	@RequiresHeader({"phone_flag"})
	String setTeamApproval(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activity/approve.do")
	@RequiresHeader({"phone_flag"})
	String setActivityApproval(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/approveCounts.do")
	@RequiresHeader({"phone_flag"})
	String getApprovalCounts(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/system/getStartPage.do")
	@RequiresHeader({"phone_flag"})
	String getStartPage(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardApply/getVolunteerCardApplyList.do")
	@RequiresHeader({"phone_flag"})
	String getCardApplyList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardApply/getVolunteerCardApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String getCardApplyInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardApply/saveVolunteerCardApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String updateCardApplyInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardCmbApply/getVolunteerCardApplyList.do")
	@RequiresHeader({"phone_flag"})
	String getCardCmbApplyList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardCmbApply/getVolunteerCardApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String getCardCmbApplyInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/volunteerCardCmbApply/saveVolunteerCardApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String updateCardCmbApplyInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activityTimeSJApply/getApplyList.do")
	@RequiresHeader({"phone_flag"})
	String getOtherTimeList(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activityTimeSJApply/getApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String getOtherTimeInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/activityTimeSJApply/saveApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String updateOtherTimeInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/clothingApply/checkUserInfo.do")
	@RequiresHeader({"phone_flag"})
	String getPoloCheckInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/clothingApply/saveClothingApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String updatePoloAddressInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("pt/saveUserMsg.do")
	@RequiresHeader({"phone_flag"})
	String saveUserMsg(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/projectApply/getProjectInfo.do")
	@RequiresHeader({"phone_flag"})
	String getProjectInfo(@Body MultiValueMap<String, Object> form);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/projectApply/saveProjectApplyInfo.do")
	@RequiresHeader({"phone_flag"})
	String updateProjectApplyInfo(@Body MultiValueMap<String, Object> form);
}
