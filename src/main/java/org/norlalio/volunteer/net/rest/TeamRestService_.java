/*
 * Implements the team REST interface by turning each call into one Spring RestTemplate POST. The
 * constructor sets an empty root URL and a template whose only converter is
 * StringHttpMessageConverter; the setters let callers swap the template, root URL, error handler
 * and stored headers before any request. Each request method builds fresh headers asking for JSON,
 * copies the stored phone_flag value, joins the root URL to its fixed path and returns the
 * response body. Spring client failures either propagate or, once a handler is set, go to that
 * handler and the method returns null.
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

public final class TeamRestService_
    implements TeamRestService
{

    /**
     * Performs every request; setRestTemplate replaces it wholesale, which drops the String-only
     * converter setup done in the constructor unless the new template has its own.
     */
    private RestTemplate restTemplate;
    /**
     * Set by the three authentication setters below; each call overwrites whatever the previous
     * one stored.
     */
    private HttpAuthentication authentication;
    /**
     * Cookie values keyed by id; a later setCookie with the same id replaces the earlier value.
     */
    private HashMap<String, String> availableCookies;
    /**
     * Header values keyed by name; the request methods read only the phone_flag entry, looking it
     * up at call time, so a change applies from the next request.
     */
    private HashMap<String, String> availableHeaders;
    /**
     * Null until setRestErrorHandler is called; while null, request failures are rethrown to the
     * caller instead of becoming a null return.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Joined to each path by plain concat, so it must end with a slash: a root ending in api/ plus
     * phone/team/teamList.do gives api/phone/team/teamList.do, while a root without the slash runs
     * the two segments together.
     */
    private String rootUrl;

    /**
     * The empty root URL means each request URL is just the bare relative path until setRootUrl
     * runs. Clearing the default converters before adding StringHttpMessageConverter leaves
     * exactly one converter in the list.
     */
    public TeamRestService_(Context context) {
        availableCookies = new HashMap<String, String>();
        availableHeaders = new HashMap<String, String>();
        rootUrl = "";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public void setHttpBasicAuth(String username, String password) {
        this.authentication = new HttpBasicAuthentication(username, password);
    }

    @Override
    public void setBearerAuth(String token) {
        this.authentication = new HttpAuthentication() {


            @Override
            public String getHeaderValue() {
                return ("Bearer "+ token);
            }

        }
        ;
    }

    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public String getCookie(String cookiesId) {
        return availableCookies.get(cookiesId);
    }

    @Override
    public String getHeader(String headerName) {
        return availableHeaders.get(headerName);
    }

    @Override
    public void setCookie(String cookieId, String cookieValue) {
        availableCookies.put(cookieId, cookieValue);
    }

    @Override
    public void setHeader(String headerName, String headerValue) {
        availableHeaders.put(headerName, headerValue);
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public String teamList(MultiValueMap<String, Object> body) {
        // Only NestedRuntimeException subclasses, which include Spring's RestClientException,
        // reach the catch; anything else, such as a NullPointerException from a null root URL,
        // passes straight through.
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            // Accept is set to JSON only, yet the body is still read as a plain String by the sole
            // converter.
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            // If phone_flag was never stored, the map lookup yields null and that null is what
            // gets passed to set.
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            // getBody may return null when the server replies with no body.
            return restTemplate.exchange(rootUrl.concat("phone/team/teamList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            // Without a handler the caught exception leaves the method as it was thrown.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            // With a handler the failure is reported there and callers get null, so a null result
            // can mean either an empty reply or a handled error.
            return null;
        }
    }

    @Override
    public String saveTeamInfo(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/saveTeamInfo.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String getTeamInfo(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/getTeamInfo.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String addTeam(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/addTeam.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String exitTeam(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/exitTeam.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String dropTeam(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/dropTeam.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String teamMemberList(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/teamMemberList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String cancelGly(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/cancelGly.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String applyTeamList(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/applyTeamList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String approveApply(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/approveApply.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String uptMemberZyhour(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/member/uptMemberZy_hour.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String getOrganizationList(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/team/queryOrgList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String getSchoolList(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("phone/orgInfo/getCollegeListInfo.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    @Override
    public String getWgPhoneListList(MultiValueMap<String, Object> body) {
        try {
            HttpHeaders httpHeaders_ = new HttpHeaders();
            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
            return restTemplate.exchange(rootUrl.concat("wg/phoneList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

	@Override
	public String getTeamMobileApplyPhoneList(
			MultiValueMap<String, Object> body) {
		try {
			 HttpHeaders httpHeaders_ = new HttpHeaders();
	            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
	            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
	            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
	            return restTemplate.exchange(rootUrl.concat("phone/teamMobileApply/getTeamMobileApplyPhoneList.do"), HttpMethod.POST, requestEntity_, String.class).getBody();

		} catch (NestedRuntimeException e) {
            // Same fallback as the other methods: rethrow without a handler, otherwise report and
            // return null.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
	}

	@Override
	public String saveTeamMobileApplyInfo(
			MultiValueMap<String, Object> body) {
		try {
			 HttpHeaders httpHeaders_ = new HttpHeaders();
	            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
	            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
	            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
	            return restTemplate.exchange(rootUrl.concat("phone/teamMobileApply/saveTeamMobileApplyInfo.do"), HttpMethod.POST, requestEntity_, String.class).getBody();

		} catch (NestedRuntimeException e) {
            // Same fallback: rethrow without a handler, otherwise report and return null.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
	}

	@Override
	public String deleteTeamMobileApplyInfo(
			MultiValueMap<String, Object> body) {
		try {
			 HttpHeaders httpHeaders_ = new HttpHeaders();
	            httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
	            httpHeaders_.set("phone_flag", availableHeaders.get("phone_flag"));
	            HttpEntity requestEntity_ = new HttpEntity(body, httpHeaders_);
	            return restTemplate.exchange(rootUrl.concat("phone/teamMobileApply/delTelephoneById.do"), HttpMethod.POST, requestEntity_, String.class).getBody();
		} catch (NestedRuntimeException e) {
            // Same fallback: rethrow without a handler, otherwise report and return null.
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
	}

	

}
