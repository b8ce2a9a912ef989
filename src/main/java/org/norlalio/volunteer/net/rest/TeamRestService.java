/*
 * Declares the team-related calls of the REST client as one interface. Each method POSTs the given
 * form map to a fixed relative path, asks for JSON, requires the phone_flag header and returns the
 * response body as an unparsed String. The inherited interfaces add the root URL, stored headers
 * and cookies, error handler and RestTemplate access that the implementing class uses to build
 * every request.
 */
package org.norlalio.volunteer.net.rest;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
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

/**
 * Only the String converter is listed, so every response comes back as raw text and callers parse
 * the JSON themselves.
 */
@Rest(converters = StringHttpMessageConverter.class)
public interface TeamRestService extends RestClientErrorHandling, RestClientRootUrl, RestClientSupport,
		RestClientHeaders {

	/**
	 * Every method below follows this pattern: the path is relative and is appended to the root
	 * URL, and phone_flag must already be stored through setHeader so its value can be copied onto
	 * the request.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/teamList.do")
	@RequiresHeader({"phone_flag"})
	String teamList(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/saveTeamInfo.do")
	@RequiresHeader({"phone_flag"})
	String saveTeamInfo(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/getTeamInfo.do")
	@RequiresHeader({"phone_flag"})
	String getTeamInfo(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/addTeam.do")
	@RequiresHeader({"phone_flag"})
	String addTeam(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/exitTeam.do")
	@RequiresHeader({"phone_flag"})
	String exitTeam(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/dropTeam.do")
	@RequiresHeader({"phone_flag"})
	String dropTeam(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/teamMemberList.do")
	@RequiresHeader({"phone_flag"})
	String teamMemberList(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/cancelGly.do")
	@RequiresHeader({"phone_flag"})
	String cancelGly(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/applyTeamList.do")
	@RequiresHeader({"phone_flag"})
	String applyTeamList(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/approveApply.do")
	@RequiresHeader({"phone_flag"})
	String approveApply(@Body MultiValueMap<String, Object> body);

	/**
	 * This path lies under phone/member rather than phone/team, unlike the calls around it.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/member/uptMemberZy_hour.do")
	@RequiresHeader({"phone_flag"})
	String uptMemberZyhour(@Body MultiValueMap<String, Object> body);

	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/team/queryOrgList.do")
	@RequiresHeader({"phone_flag"})
	String getOrganizationList(@Body MultiValueMap<String, Object> body);

	/**
	 * Posts to phone/orgInfo/getCollegeListInfo.do; the method name and the path differ, so match
	 * by path when tracing a request.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/orgInfo/getCollegeListInfo.do")
	@RequiresHeader({"phone_flag"})
	String getSchoolList(@Body MultiValueMap<String, Object> body);

	/**
	 * Posts to wg/phoneList.do, outside the phone/ prefix that every other path here starts with.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("wg/phoneList.do")
	@RequiresHeader({"phone_flag"})
	String getWgPhoneListList(@Body MultiValueMap<String, Object> body);

	/**
	 * This and the next two calls share the phone/teamMobileApply prefix.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/teamMobileApply/getTeamMobileApplyPhoneList.do")
	@RequiresHeader({ "phone_flag" })
	String getTeamMobileApplyPhoneList(@Body MultiValueMap<String, Object> body);
	
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/teamMobileApply/saveTeamMobileApplyInfo.do")
	@RequiresHeader({ "phone_flag" })
	String saveTeamMobileApplyInfo(@Body MultiValueMap<String, Object> body);
	
	/**
	 * Posts to delTelephoneById.do, a path not named after the method.
	 */
	@Accept(MediaType.APPLICATION_JSON)
	@Post("phone/teamMobileApply/delTelephoneById.do")
	@RequiresHeader({ "phone_flag" })
	String deleteTeamMobileApplyInfo(@Body MultiValueMap<String, Object> body);

}
