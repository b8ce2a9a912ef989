/*
 * Sends a fixed set of HTTP requests through one Spring RestTemplate and hands each response body
 * back as a raw String. Each request method builds its URL by appending a hard-coded path to
 * rootUrl and copies the stored phone_flag header onto the request. h5Prove sends a bodiless GET
 * that accepts text/html. Every other method POSTs the caller's form map and accepts
 * application/json. The setters hold shared state that every later request reads, so setRootUrl
 * and setHeader for phone_flag need to run before the first request. A NestedRuntimeException goes
 * to the installed RestErrorHandler, after which the method returns null; with no handler
 * installed, it is rethrown.
 */
package org.norlalio.volunteer.net.rest;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Nothing here is static, so each instance owns its template, maps, root and handler, and settings
 * made on one instance are not seen by another.
 */
public final class UserRestService_ implements UserRestService {

	/**
	 * Performs every exchange. Each method reads this field at call time, so a template set later
	 * is used from the next request onward.
	 */
	private RestTemplate restTemplate;
	/**
	 * Name-to-value store behind setCookie and getCookie. A second setCookie with the same name
	 * replaces the earlier value.
	 */
	private HashMap<String, String> availableCookies;
	/**
	 * The request methods copy only the phone_flag entry onto outgoing requests. Other names can
	 * be stored and read back through getHeader, but no request in this class sends them.
	 */
	private HashMap<String, String> availableHeaders;
	/**
	 * Joined to each endpoint path by plain String.concat with no separator added, so it must end
	 * with a slash. A root of R/ plus phone/msg/getMsglist.do gives R/phone/msg/getMsglist.do,
	 * while R without the slash would give Rphone/msg/getMsglist.do. It starts empty, which leaves
	 * only the bare relative path.
	 */
	private String rootUrl;

	/**
	 * When non-null, it receives each NestedRuntimeException raised by a request, and that request
	 * then returns null. When null, the exception propagates to the caller instead.
	 */
	private RestErrorHandler restErrorHandler;
	/**
	 * Written by the three authentication setters, each of which replaces the previous value.
	 * Whichever setter ran last decides what is held here.
	 */
	private HttpAuthentication authentication;

	/**
	 * Starts with an empty root, empty cookie and header maps, and no error handler or
	 * authentication.
	 */
	public UserRestService_(Context context) {
		super();
		restTemplate = new RestTemplate();
		availableCookies = new HashMap<String, String>();
		availableHeaders = new HashMap<String, String>();
		rootUrl = "";
		// Clearing the template's default converters before adding one leaves exactly one
		// StringHttpMessageConverter in the list. Every exchange below asks for String.class and
		// relies on that converter to read the body.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
	}

	/**
	 * Returns the live template, not a copy, so converters changed through it affect every later
	 * request.
	 */
	@Override
	public RestTemplate getRestTemplate() {
		return restTemplate;
	}

	/**
	 * Replacing the template also discards the converter setup done in the constructor, unless the
	 * new template is configured the same way.
	 */
	@Override
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	/**
	 * Returns the empty string until setRootUrl has been called.
	 */
	@Override
	public String getRootUrl() {
		return rootUrl;
	}

	/**
	 * A null root makes the next request throw NullPointerException from concat. That is not a
	 * NestedRuntimeException, so it skips the error handler and reaches the caller.
	 */
	@Override
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	/**
	 * Builds a Spring basic-auth value from the pair and overwrites any bearer or custom
	 * authentication stored earlier.
	 */
	@Override
	public void setHttpBasicAuth(String username, String password) {
		authentication = new HttpBasicAuthentication(username, password);
	}

	/**
	 * The anonymous HttpAuthentication captures token when this runs and prefixes it with Bearer
	 * and a space. A null token produces the text Bearer null through string concatenation.
	 */
	@Override
	public void setBearerAuth(final String token) {
		authentication = new HttpAuthentication() {

			@Override
			public String getHeaderValue() {
				return "Bearer " + token;
			}
		};
	}

	/**
	 * Accepts any HttpAuthentication, including null, which clears what the other two setters
	 * stored.
	 */
	@Override
	public void setAuthentication(HttpAuthentication authentication) {
		this.authentication = authentication;
	}

	/**
	 * Returns null both for an unknown name and for a name stored with a null value; the two cases
	 * look the same here.
	 */
	@Override
	public String getCookie(String cookieName) {
		return availableCookies.get(cookieName);
	}

	/**
	 * Same lookup rule as getCookie, applied to the header map.
	 */
	@Override
	public String getHeader(String headerName) {
		return availableHeaders.get(headerName);
	}

	@Override
	public void setCookie(String cookieName, String cookieValue) {
		this.availableCookies.put(cookieName, cookieValue);
	}

	/**
	 * Setting phone_flag here changes the header sent by every request method from the next call
	 * onward.
	 */
	@Override
	public void setHeader(String headerName, String headerValue) {
		this.availableHeaders.put(headerName, headerValue);
	}

	/**
	 * Passing null restores rethrowing. While a handler is installed, callers must treat a null
	 * result from any request method as a possible failure.
	 */
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	/**
	 * The only GET in this class. It sends no body, asks for text/html from phone/prove/h5Prove.do
	 * under the root, and returns the page text unparsed.
	 */
	@Override
	public String h5Prove() {
		try {
			// A fresh header set is built for each call, so headers from one request never carry
			// over to the next.
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("text/html")));
			// The flag is read when the request is built, so a later setHeader affects subsequent
			// requests but never one already sent.
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			// The entity carries headers only, with no body, to match the GET.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(headers_);
			// exchange with String.class hands back the raw body; no HTML or JSON parsing happens
			// here.
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/prove/h5Prove.do"), HttpMethod.GET, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				// Rethrows the same exception instance unchanged when no handler is installed.
				throw e;
			}
		}
		// Reached only when the handler returned without throwing, so null here marks a handled
		// failure.
		return null;
	}

	/**
	 * Posts the form to syrj_security_check, the only path here with neither a directory prefix
	 * nor a .do suffix, and returns the response text.
	 */
	@Override
	public String login(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			// The form map becomes the request body together with the headers. Its keys and values
			// come entirely from the caller; this method adds none.
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("syrj_security_check"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			// A handler that throws its own exception replaces this one for the caller. A handler
			// that returns normally lets the method fall through to null.
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/index/getTopInfo.do. phone/index/ also serves getRollImgList and
	 * getMyOrderBy.
	 */
	@Override
	public String getTopInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/index/getTopInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/register/phonemessagesend.do. The path does not match the method name, so
	 * searching for the method name will not find the endpoint.
	 */
	@Override
	public String getVerificationCode(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/phonemessagesend.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/index/getRollImgList.do and returns the JSON text as-is for the caller to
	 * parse.
	 */
	@Override
	public String getRollImgList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/index/getRollImgList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/getAdPics.do. phone/system/ also serves getSystemInfo, getArea,
	 * getActivityTypeList, getApprovalCounts and getStartPage.
	 */
	@Override
	public String getAdPics(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/getAdPics.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Despite the method name, this request goes to phone/user/getLoginInfo.do, the only path
	 * under phone/user/.
	 */
	@Override
	public String getUserInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/user/getLoginInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/member/memberInfo.do, the only path under phone/member/.
	 */
	@Override
	public String getMemberInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/member/memberInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/getSystemInfo.do.
	 */
	@Override
	public String getSystemInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/getSystemInfo.do"), HttpMethod.POST, requestEntity, String.class);
			// getBody gives null when the response has no body, which is the same value returned
			// after a handled failure, so a null result alone does not tell the two apart.
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/getArea.do. Any area selection must already be in the form, since
	 * nothing is added here.
	 */
	@Override
	public String getArea(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/getArea.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/upload/uploadFile.do, the only path under phone/upload/. How the map's
	 * entries are encoded is decided by the template's message converters, not by this method.
	 */
	@Override
	public String uploadFile(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/upload/uploadFile.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/index/getMyOrderBy.do.
	 */
	@Override
	public String getMyOrderBy(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/index/getMyOrderBy.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/version/checkVersion.do, the only path under phone/version/. Comparing
	 * versions is left to whoever reads the returned text.
	 */
	@Override
	public String checkVersion(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/version/checkVersion.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Targets phone/register/doRegister_new.do rather than a path named exactly after the method.
	 * phone/register/ also takes phonemessagesend, updatePassword, resetPassword, updateMember and
	 * isGly.
	 */
	@Override
	public String doRegister(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/doRegister_new.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/getActivityTypeList.do.
	 */
	@Override
	public String getActivityTypeList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/getActivityTypeList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/team/approveApply.do. Keep it apart from setTeamApproval at
	 * phone/team/approve.do and getTeamApprovalList at phone/team/approveList.do, because the
	 * three paths differ only in their last segment.
	 */
	@Override
	public String approveApply(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/team/approveApply.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activity/getUserActivitySign.do.
	 */
	@Override
	public String getUserActivitySign(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activity/getUserActivitySign.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activity/activitySignUp.do and returns the server's reply text unchanged.
	 */
	@Override
	public String activitySignUp(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activity/activitySignUp.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/badge/getMyBadges.do, the only path under phone/badge/.
	 */
	@Override
	public String getMyBadges(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/badge/getMyBadges.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/msg/getMsglist.do. phone/msg/ also serves getNotReadMsgCnt and setMsgRead.
	 */
	@Override
	public String getMsglist(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/msg/getMsglist.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/register/updatePassword.do, which differs from resetPassword's path only in
	 * its final segment.
	 */
	@Override
	public String updatePassword(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/updatePassword.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/register/resetPassword.do.
	 */
	@Override
	public String resetPassword(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/resetPassword.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/map/getPoints.do. getPointsByCity shares the phone/map/ directory and takes
	 * its own form.
	 */
	@Override
	public String getPoints(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/map/getPoints.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/map/getPointsByCity.do. Any filter values must already be in the form.
	 */
	@Override
	public String getPointsByCity(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/map/getPointsByCity.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/msg/getNotReadMsgCnt.do. The count comes back inside the response text, not
	 * as a number.
	 */
	@Override
	public String getNotReadMsgCnt(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/msg/getNotReadMsgCnt.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Although named like a setter, it is a POST like the others and returns the server's response
	 * text.
	 */
	@Override
	public String setMsgRead(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/msg/setMsgRead.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/register/updateMember.do rather than to phone/member/.
	 */
	@Override
	public String updateMember(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/updateMember.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/register/isGly.do and returns text, not a boolean, so the caller decides what
	 * the reply means.
	 */
	@Override
	public String isApprovalGly(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/register/isGly.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/team/approveList.do. getActivityApprovalList uses the same file name under
	 * phone/activity/, so swapping the directory would fetch the other list.
	 */
	@Override
	public String getTeamApprovalList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/team/approveList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activity/approveList.do.
	 */
	@Override
	public String getActivityApprovalList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activity/approveList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/team/approve.do. Its activity twin, setActivityApproval, differs only in the
	 * directory.
	 */
	@Override
	public String setTeamApproval(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/team/approve.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activity/approve.do.
	 */
	@Override
	public String setActivityApproval(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activity/approve.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/approveCounts.do; note the path's approve spelling, which differs from
	 * the method name.
	 */
	@Override
	public String getApprovalCounts(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/approveCounts.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/system/getStartPage.do.
	 */
	@Override
	public String getStartPage(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/system/getStartPage.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/volunteerCardApply/getVolunteerCardApplyList.do. The Cmb variant uses
	 * identical file names under phone/volunteerCardCmbApply/, so only the directory separates the
	 * two families.
	 */
	@Override
	public String getCardApplyList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardApply/getVolunteerCardApplyList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/volunteerCardApply/getVolunteerCardApplyInfo.do.
	 */
	@Override
	public String getCardApplyInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardApply/getVolunteerCardApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Despite the update name, this request goes to
	 * phone/volunteerCardApply/saveVolunteerCardApplyInfo.do.
	 */
	@Override
	public String updateCardApplyInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardApply/saveVolunteerCardApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/volunteerCardCmbApply/getVolunteerCardApplyList.do.
	 */
	@Override
	public String getCardCmbApplyList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardCmbApply/getVolunteerCardApplyList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/volunteerCardCmbApply/getVolunteerCardApplyInfo.do.
	 */
	@Override
	public String getCardCmbApplyInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardCmbApply/getVolunteerCardApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/volunteerCardCmbApply/saveVolunteerCardApplyInfo.do.
	 */
	@Override
	public String updateCardCmbApplyInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/volunteerCardCmbApply/saveVolunteerCardApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activityTimeSJApply/getApplyList.do. The info and update calls below share
	 * this directory.
	 */
	@Override
	public String getOtherTimeList(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activityTimeSJApply/getApplyList.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/activityTimeSJApply/getApplyInfo.do.
	 */
	@Override
	public String getOtherTimeInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activityTimeSJApply/getApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Writes through phone/activityTimeSJApply/saveApplyInfo.do.
	 */
	@Override
	public String updateOtherTimeInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/activityTimeSJApply/saveApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/clothingApply/checkUserInfo.do. The path names a user check, not the method's
	 * wording.
	 */
	@Override
	public String getPoloCheckInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/clothingApply/checkUserInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/clothingApply/saveClothingApplyInfo.do.
	 */
	@Override
	public String updatePoloAddressInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/clothingApply/saveClothingApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to pt/saveUserMsg.do, the only path outside phone/ apart from login's
	 * syrj_security_check, so it still depends on the same rootUrl.
	 */
	@Override
	public String saveUserMsg(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("pt/saveUserMsg.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/projectApply/getProjectInfo.do.
	 */
	@Override
	public String getProjectInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/projectApply/getProjectInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Posts to phone/projectApply/saveProjectApplyInfo.do. As in every method here, only a
	 * NestedRuntimeException reaches the handler.
	 */
	@Override
	public String updateProjectApplyInfo(MultiValueMap<String, Object> form) {
		try {
			HttpHeaders headers_ = new HttpHeaders();
			headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
			headers_.set("phone_flag", availableHeaders.get("phone_flag"));
			HttpEntity<?> requestEntity = new HttpEntity<MultiValueMap<String, Object>>(form, headers_);
			org.springframework.http.ResponseEntity<String> response = restTemplate.exchange(rootUrl.concat("phone/projectApply/saveProjectApplyInfo.do"), HttpMethod.POST, requestEntity, String.class);
			String result_ = response.getBody();
			return result_;
		} catch (NestedRuntimeException e) {
			if (restErrorHandler != null) {
				restErrorHandler.onRestClientExceptionThrown(e);
			} else {
				throw e;
			}
		}
		return null;
	}

}
