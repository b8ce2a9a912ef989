/*
 * Sends POST requests from the Android app to a server and returns each raw response body as a
 * String. One RestTemplate, a root URL and a header map are shared by every call. Callers set the
 * root URL and the phone_flag header first. Each endpoint method then builds fresh headers,
 * appends its own path to the root URL and posts the caller's MultiValueMap. A
 * NestedRuntimeException is passed to the registered RestErrorHandler, which makes the call return
 * null; when no handler is set, the exception is rethrown.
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
 * Every endpoint method below has the same body and differs only in the path it appends. Any
 * change to headers, body handling or error routing therefore has to be made in all twenty-five of
 * them.
 */
public final class ActivityRestService_
    implements ActivityRestService
{

    /**
     * Performs every request. setRestTemplate can swap it, and after that the new template's own
     * converters decide how bodies are written and read.
     */
    private RestTemplate restTemplate;
    /**
     * Name-to-value store behind setCookie and getCookie; storing a second value under the same
     * name replaces the first.
     */
    private HashMap<String, String> availableCookies;
    /**
     * Header values kept by setHeader. The request methods read only the phone_flag entry from
     * this map, so other names stored here are not added to their requests.
     */
    private HashMap<String, String> availableHeaders;
    /**
     * Holds whichever of setHttpBasicAuth, setBearerAuth or setAuthentication ran last, since all
     * three write this one field.
     */
    private HttpAuthentication authentication;
    /**
     * Stays null until setRestErrorHandler is called. Whether it is null decides if a failed
     * request returns null or throws.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Prefix for every request path. Paths are joined to it by plain concatenation, so the root
     * must end with its own slash.
     */
    private String rootUrl;

    public ActivityRestService_(Context context)
    {
        restTemplate = new RestTemplate();
        availableCookies = new HashMap<>();
        availableHeaders = new HashMap<>();
        // Starts empty, so a request sent before setRootUrl posts to a bare relative path such as
        // phone/activity/addActivity.do. Set an absolute root before the first call.
        rootUrl = "";
        // The default converters are cleared and only the string converter is added. Every
        // response body is then read as an unparsed String, which matches the String.class passed
        // to each exchange call.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public RestTemplate getRestTemplate()
    {
        return restTemplate;
    }

    /**
     * Replaces the template for all later requests. The string-only converter setup from the
     * constructor goes with the old template unless the new one is configured the same way.
     */
    public void setRestTemplate(RestTemplate restTemplate)
    {
        this.restTemplate = restTemplate;
    }

    public String getRootUrl()
    {
        return rootUrl;
    }

    /**
     * No separator is added when paths are appended. A root ending in /api/ gives
     * /api/phone/activity/addActivity.do, while /api gives /apiphone/activity/addActivity.do. A
     * null root makes concat throw NullPointerException, which is not a NestedRuntimeException and
     * so never reaches the error handler.
     */
    public void setRootUrl(String rootUrl)
    {
        this.rootUrl = rootUrl;
    }

    /**
     * Replaces any bearer or custom authentication stored earlier, because all three setters write
     * the same field.
     */
    public void setHttpBasicAuth(String username, String password)
    {
        authentication = new HttpBasicAuthentication(username, password);
    }

    public void setBearerAuth(String token)
    {
        // The anonymous HttpAuthentication keeps token and builds its value on each getHeaderValue
        // call. For example, token abc123 yields the value Bearer abc123.
        authentication = new HttpAuthentication() {
            @Override
            public String getHeaderValue()
            {
                return "Bearer " + token;
            }
        };
    }

    public void setAuthentication(HttpAuthentication authentication)
    {
        this.authentication = authentication;
    }

    public String getCookie(String name)
    {
        // Returns null for a name that was never set.
        return availableCookies.get(name);
    }

    public String getHeader(String name)
    {
        // Returns null for a name that was never set. A phone_flag value stored here is the one
        // the request methods send.
        return availableHeaders.get(name);
    }

    public void setCookie(String name, String value)
    {
        availableCookies.put(name, value);
    }

    public void setHeader(String name, String value)
    {
        // Overwrites any earlier value for the same name. Storing phone_flag changes the header
        // sent by every later request, because each call reads the map at send time.
        availableHeaders.put(name, value);
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler)
    {
        // Can be set, replaced or cleared with null at any time, since each request checks it only
        // after a failure.
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Posts requestEntity to phone/activity/getActivityList.do and returns the body. This method
     * and every endpoint below return null when a handler has absorbed a failure.
     */
    public String getActivityList(MultiValueMap<String, Object> requestEntity)
    {
        // Declared outside the try so the caught exception is still available to the handler check
        // that follows it.
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            // A new HttpHeaders is built on every call, so a header set for one request cannot
            // carry over into the next.
            httpHeaders = new HttpHeaders();
            // The Accept header asks the server for JSON. The body is still handed back as a
            // String because of the String.class argument to exchange.
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            // Reads the phone_flag entry when the request is sent, so setHeader affects only
            // requests made after it. If the entry was never set, the map lookup gives null.
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            // The caller's MultiValueMap becomes the request body, paired with the headers built
            // just above.
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            // exchange returns a ResponseEntity, and its String body is the method's result. The
            // cast only restates the type that the String.class argument already fixes.
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/getActivityList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            // Only NestedRuntimeException, the base of Spring's RestClientException family, is
            // caught. Other runtime exceptions, such as the NullPointerException from a null root,
            // go straight to the caller.
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            // Callers must check the result for null whenever a handler is installed, because a
            // handled failure and a successful call share this return path.
            return null;
        } else
        {
            // With no handler installed, the same exception instance reaches the caller.
            throw e;
        }
    }

    /**
     * Follows the same steps as getActivityList but posts to phone/activity/addActivity.do. A
     * handled failure returns null, so the caller cannot tell from the result whether the activity
     * was added.
     */
    public String addActivity(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/addActivity.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * The method name differs from the server path: this call posts to
     * phone/activity/applyActivityList.do. The path, not the name, decides what the server
     * returns.
     */
    public String getActivityUserList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/applyActivityList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/timeline/getJoinnerTimeLine.do. The method name spells this segment
     * differently, so search by path when tracing which server call it makes.
     */
    public String getTimelistJoninnerList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/timeline/getJoinnerTimeLine.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/timeline/getGlyTimeLine.do, which sits under the timeline segment rather than
     * the activity one.
     */
    public String getTimelistManagerList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/timeline/getGlyTimeLine.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/exitActivity.do. Whatever the server reports about the exit comes
     * back only inside the raw body String.
     */
    public String exitActivity(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/exitActivity.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/approveApply.do with the same Accept and phone_flag headers as every
     * other call. What is approved depends only on the fields the caller puts in requestEntity.
     */
    public String approveApply(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/approveApply.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Despite the set prefix in its name, this is an ordinary POST to phone/timeline/setOver.do
     * that returns the raw body.
     */
    public String setTimelineSetOver(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/timeline/setOver.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/saveActivityInfo.do. Both the saved fields and the reply format are
     * decided by requestEntity and the server, not by this class.
     */
    public String saveActivityInfo(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/saveActivityInfo.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/timeline/getActivityMemberList.do. The path sits under timeline, even though
     * its last segment refers to activities.
     */
    public String getTimelineConfirmMemberList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/timeline/getActivityMemberList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Named like a timeline query, but posts to phone/activity/activityOver.do under the activity
     * segment.
     */
    public String getTimelineConfirmMemberOver(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/activityOver.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * The first of the calls under phone/activity_show/; this one posts to getShowList.do.
     */
    public String getDynamicList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity_show/getShowList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity_show/doZan.do. The server path uses its own word for this action, so
     * search by that path rather than by the method name.
     */
    public String setDynamicLike(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity_show/doZan.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/getActivityInfo.do and returns the body String without parsing it.
     */
    public String getActivityInfo(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/getActivityInfo.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/dropActivity.do. A handled failure returns null here as well, so
     * callers must check before reading the result.
     */
    public String dropActivity(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/dropActivity.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity_show/delShowById.do. Its error routing is the same as for the other
     * show calls.
     */
    public String deleteDynamic(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity_show/delShowById.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity_show/saveShow.do; the show's fields come from the caller's
     * requestEntity.
     */
    public String saveShow(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity_show/saveShow.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity/activitySign.do, reading phone_flag from the header map when the
     * request is sent.
     */
    public String activitySign(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity/activitySign.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/activity_show/getPolicyShowList.do, the last of the activity_show calls.
     */
    public String getPolicyShowList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/activity_show/getPolicyShowList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/publish_file/fileList.do, the only call under the publish_file segment. The
     * list arrives as the raw body String.
     */
    public String fileList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/publish_file/fileList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/team/myTeamMemberList.do, the only call under the team segment.
     */
    public String getMyTeamMemberList(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/team/myTeamMemberList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/msg/inviteMember.do, the first of the two calls under the msg segment.
     */
    public String inviteMember(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/msg/inviteMember.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/msg/activityNotice.do, which shares the msg segment with inviteMember.
     */
    public String activityNotice(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/msg/activityNotice.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * Posts to phone/system/getSysdate.do. The reply is returned as an unparsed String, so any
     * date format in it is left to the caller.
     */
    public String getSysOracleDate(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("phone/system/getSysdate.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

    /**
     * The only path here without the phone/ prefix. With a root ending in /api/ it resolves to
     * /api/sq_msg_approve/phoneList.do.
     */
    public String getSqMsg(MultiValueMap<String, Object> requestEntity)
    {
        NestedRuntimeException e;
        MediaType mediaType;
        HttpHeaders httpHeaders;
        HttpEntity httpRequestEntity;
        try
        {
            httpHeaders = new HttpHeaders();
            mediaType = MediaType.parseMediaType("application/json");
            httpHeaders.setAccept(Collections.singletonList(mediaType));
            httpHeaders.set("phone_flag", availableHeaders.get("phone_flag"));
            httpRequestEntity = new HttpEntity(requestEntity, httpHeaders);
            return (String)restTemplate.exchange(rootUrl.concat("sq_msg_approve/phoneList.do"), HttpMethod.POST, httpRequestEntity, String.class).getBody();
        }
        catch(NestedRuntimeException exception)
        {
            e = exception;
        }
        if(restErrorHandler != null)
        {
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        } else
        {
            throw e;
        }
    }

}
