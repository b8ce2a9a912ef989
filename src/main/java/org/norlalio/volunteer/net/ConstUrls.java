/*
 * Holds client settings (a request timeout and a verification-code wait) and the relative paths of
 * the server endpoints. It also provides getRoot, which builds the server base address from the
 * app manifest meta-data. Most paths sit under phone/; a few sit under wg/, pt/, sq_msg_approve/
 * or page/html/. The login entry has no extension. @EBean has ConstUrls_ generated, although every
 * member here is static.
 */
package org.norlalio.volunteer.net;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.androidannotations.annotations.EBean;
import org.norlalio.volunteer.application.BaseApplication_;

@EBean
public class ConstUrls {

  /**
   * Public and not final, so any code can change it at run time for every later reader.
   */
  public static int TimeOut = 5000;//请求超时时间5*1000ms
  /**
   * Also public and not final, so it can be changed at run time.
   */
  public static int SMS_WAIT_TIME = 120;//获取验证码等待时间


  // 由应用 meta-data 中的 SERVER_HOST、SERVER_PORT、SERVER_APP 拼接服务根地址
  public static final String getRoot() {
    // Each part starts empty. If the package lookup throws NameNotFoundException, the result is ""
    // + ":" + "" + "", which gives ":".
    String servser_host = "";
    String server_port = "";
    String server_app = "";
    try {
      ApplicationInfo appInfo = BaseApplication_.getInstance().getPackageManager()
              .getApplicationInfo(BaseApplication_.getInstance().getPackageName(),
                      PackageManager.GET_META_DATA);
      // SERVER_HOST must be declared: with no meta-data at all, metaData is null, and a null host
      // would reach the StringBuilder constructor, which rejects null.
      servser_host = appInfo.metaData.getString("SERVER_HOST");
      // getInt returns 0 for a missing key, so the port part becomes "0"; a declared 8080 becomes
      // "8080".
      server_port = String.format("%d", appInfo.metaData.getInt("SERVER_PORT"));
      // A missing SERVER_APP gives null, and StringBuilder.append writes it as the text "null".
      server_app = appInfo.metaData.getString("SERVER_APP");
    } catch (PackageManager.NameNotFoundException e) {
    }

    // Joins host, ":", port and app with no separator before app, so the app value must carry its
    // own leading slash; host "H", port 8080 and app "/A/" give "H:8080/A/".
    StringBuilder append = new StringBuilder(servser_host).append(":").append(server_port)
        .append(server_app);

    return append.toString();
  }


  /**
   * The paths below are relative, with no host and no leading slash; nothing in this class joins
   * them to getRoot.
   */
  public static final String ACTIVITY_LIST = "phone/activity/getActivityList.do";//招幕列表
  public static final String GET_ACTIVITY_TYPE_LIST = "phone/system/getActivityTypeList.do";//活动类别
  public static final String GET_USER_INFO = "phone/user/getLoginInfo.do";//用户登录状态
  public static final String TEAM_LIST = "phone/team/teamList.do";//团队列表
  /**
   * Has no phone/ prefix, unlike most entries.
   */
  public static final String WG_PHONE_LIST = "wg/phoneList.do";//活动列表
  public static final String TIMELINE_MANAGER_LIST = "phone/timeline/getGlyTimeLine.do";//经办人消息轴列表
  public static final String TIMELINE_JONINNER_LIST = "phone/timeline/getJoinnerTimeLine.do";//申请人消息轴列表
  public static final String GET_MY_BADGES = "phone/badge/getMyBadges.do";//我的徽章列表
  /**
   * Points to a different endpoint from TEAM_LIST, even though both carry the same description.
   */
  public static final String GET_TEAM_LIST = "phone/team/get_team_list.do";//团队列表
  public static final String DOREGISTER = "phone/register/doRegister_new.do";//注册
  public static final String GET_SCHOOL_LIST = "phone/orgInfo/getCollegeListInfo.do";//院校机构列表
  public static final String RESET_PASSWORD = "phone/register/resetPassword.do";//重置密码
  public static final String GET_VERIFICATION_CODE = "phone/register/phonemessagesend.do"; //获取验证码
  public static final String GET_AREA = "phone/system/getArea.do"; //根据条件获取地区
  public static final String UPDATE_PASSWORD = "phone/register/updatePassword.do";
  public static final String UPDATEMEMBER = "phone/register/updateMember.do";//更新用户信息
  public static final String GET_SYSDATE = "phone/system/getSysdate.do"; //获取服务器时间
  public static final String GET_PROJECT_INFO = "phone/projectApply/getProjectInfo.do"; //立项申请表详情
  public static final String UPDATE_PROJECT_APPLY_INFO = "phone/projectApply/saveProjectApplyInfo.do";//立项申请保存
  public static final String SYSTEM_INFO = "phone/system/getSystemInfo.do";//获取系统参数
  public static final String TIMELINE_CONFIRM_MEMBER_LIST = "phone/timeline/getActivityMemberList.do"; //活动结束时确认申请人列表
  public static final String GET_OTHER_TIME_LIST = "phone/activityTimeSJApply/getApplyList.do"; //活动锁时申请列表
  public static final String GET_OTHER_TIME_INFO = "phone/activityTimeSJApply/getApplyInfo.do"; //申请锁时申请
  public static final String UPDATE_OTHER_TIME_INFO = "phone/activityTimeSJApply/saveApplyInfo.do";  //申请锁时提交
  public static final String GET_ORGANIZATION_LIST = "phone/team/queryOrgList.do"; //机构列表
  public static final String GET_TOP_INFO = "phone/index/getTopInfo.do"; //首页顶部信息
  public static final String GET_ROLL_IMG_LIST = "phone/index/getRollImgList.do"; //首页滚动广告位
  public static final String GET_MSG_LIST = "phone/msg/getMsglist.do"; //通知列表
  public static final String NOT_READ_MSG_CNT = "phone/msg/getNotReadMsgCnt.do"; //未读消息数
  public static final String ACTIVITY_NOTICE = "phone/msg/activityNotice.do"; //活动通知
  public static final String TIMELINE_CONFIRM_MEMBER_OVER = "phone/activity/activityOver.do"; //活动结束
  public static final String GET_TEAM_INFO = "phone/team/getTeamInfo.do"; //团队信息详情(编辑团队)
  public static final String SAVE_TEAM_INFO = "phone/team/saveTeamInfo.do";//编辑团队
  public static final String APPLY_TEAM_LIST = "phone/team/applyTeamList.do";//团队申请处理列表
  public static final String GETSTARTPAGE = "phone/system/getStartPage.do";//闪屏产品
  public static final String GET_INDEX_LINKS_HTML = "phone/shop/index/getIndexLinksHtml.do";//首页商城链接
  public static final String TIMELINE_SET_OVER = "phone/timeline/setOver.do"; //消息轴改变状态
  public static final String MEMBER_INFO = "phone/member/memberInfo.do";//查看指定用户信息
  public static final String H5PROVE = "phone/prove/h5Prove.do";//h5证明
  public static final String ADD_TEAM = "phone/team/addTeam.do";//添加团队
  public static final String INVITE_MEMBER = "phone/msg/inviteMember.do";//邀请成员加入团队
  public static final String GET_POINTS_BY_CITY = "phone/map/getPointsByCity.do";//点图地区列表
  public static final String APPROVE_APPLY = "phone/team/approveApply.do";//审批入队申请
  public static final String CANCEL_GLY = "phone/team/cancelGly.do";//取消管理员
  public static final String SET_DYNAMIC_LIKE = "phone/activity_show/doZan.do";//点赞
  public static final String GET_DYNAMIC_LIST = "phone/activity_show/getShowList.do";//队动态列表
  public static final String SELECTMYTEAMLIST = "phone/team/selectMyTeamList.do";//加载我的团队列表
  public static final String TEAM_MEMBER_LIST = "phone/team/teamMemberList.do"; //团队成员列表
  public static final String MY_TEAM_MEMBER_LIST = "phone/team/myTeamMemberList.do"; //我的团队成员列表
  public static final String TEAM_APPROVAL = "phone/team/approve.do";//审批团队
  public static final String EXIT_TEAM = "phone/team/exitTeam.do";//退出团队
  public static final String SETMSGREAD = "phone/msg/setMsgRead.do"; //消息确认已读
  public static final String APPROVAL_COUNTS = "phone/system/approveCounts.do";//获取待审批数目
  public static final String IS_APPROVAL_GLY = "phone/register/isGly.do";//判断是否管理员   -- 是否审批
  public static final String TEAM_APPROVAL_LIST = "phone/team/approveList.do";//审批团队列表
  public static final String UPT_MEMBER_ZYHOUR = "phone/member/uptMemberZy_hour.do"; //更新志愿者服务时长
  public static final String GET_POINTS = "phone/map/getPoints.do";//地图点
  public static final String SELECTTEAMLIST = "phone/team/selectTeamList.do";//加载团队列表
  public static final String GET_TEAM_MOBILE_APPLY_PHONE_LIST = "phone/teamMobileApply/getTeamMobileApplyPhoneList.do";//获取手机申请通讯录
  public static final String SAVE_TEAM_MOBILE_APPLY_INFO = "phone/teamMobileApply/saveTeamMobileApplyInfo.do";//保存手机申请通讯录
  public static final String DELETE_TEAM_MOBILE_APPLY_INFO = "phone/teamMobileApply/delTelephoneById.do";//删除手机通讯录信息

  public static final String SHARE_PAGE = "phone/activity_show/sharePage.do";//分享页面
  public static final String UPLOADFILE = "phone/upload/uploadFile.do";//上传文件
  /**
   * The Cmb and non-Cmb card constants differ only in the controller directory:
   * volunteerCardCmbApply versus volunteerCardApply.
   */
  public static final String UPDATE_CARD_CMB_APPLY_INFO = "phone/volunteerCardCmbApply/saveVolunteerCardApplyInfo.do"; //招行志愿卡
  public static final String GET_CARD_CMB_APPLY_INFO = "phone/volunteerCardCmbApply/getVolunteerCardApplyInfo.do"; //招行志愿卡
  public static final String GET_CARD_APPLY_INFO = "phone/volunteerCardApply/getVolunteerCardApplyInfo.do"; //志愿卡申请
  public static final String UPDATE_CARD_APPLY_INFO = "phone/volunteerCardApply/saveVolunteerCardApplyInfo.do";  //志愿卡申请保存
  public static final String GET_CARD_APPLY_LIST = "phone/volunteerCardApply/getVolunteerCardApplyList.do"; //我的申请列表
  public static final String GET_CARD_CMB_APPLY_LIST = "phone/volunteerCardCmbApply/getVolunteerCardApplyList.do"; //我的申请列表
  public static final String GET_POLO_CHECK_INFO = "phone/clothingApply/checkUserInfo.do"; //判断能否申请polo服信息
  public static final String GET_USER_ACTIVITY_SIGN = "phone/activity/getUserActivitySign.do";//活动详情附加信息
  public static final String ADD_ACTIVITY = "phone/activity/addActivity.do";//添加招幕信息
  public static final String GETACTIVITYINFO = "phone/activity/getActivityInfo.do"; //活动详情
  /**
   * Shares its description with ADD_ACTIVITY but calls a different endpoint.
   */
  public static final String SAVEACTIVITYINFO = "phone/activity/saveActivityInfo.do"; //添加招幕信息
  public static final String DROPACTIVITY = "phone/activity/dropActivity.do"; //添删除活动信息
  public static final String EXIT_ACTIVITY = "phone/activity/exitActivity.do"; //退出活动
  public static final String ACTIVITY_SIGN = "phone/activity/activitySign.do"; //活动签到
  public static final String ACTIVITY_SIGN_UP = "phone/activity/activitySignUp.do"; //活动签到by手机号码
  /**
   * Lives under pt/ rather than phone/.
   */
  public static final String SAVE_USER_MSG = "pt/saveUserMsg.do";
  public static final String APPLY_ACTIVITY_LIST = "phone/activity/applyActivityList.do"; //申请活动列表
  public static final String APPROVE_ACTIVITY_APPLY = "phone/activity/approveApply.do"; //审批申请活动审批
  public static final String ACTIVITY_APPROVAL = "phone/activity/approve.do"; //审批活动
  public static final String ACTIVITY_APPROVAL_LIST = "phone/activity/approveList.do"; //申请任务审批列表

  public static final String UPDATE_POLO_ADDRESS_INFO = "phone/clothingApply/saveClothingApplyInfo.do";//保存polo寄送信息
  /**
   * Static HTML pages under page/html/, not .do handlers.
   */
  public static final String POLO_CLOSTHES_HTML = "page/html/poloclothes.html";//polo服HTML地址
  public static final String Y14_OPEN_CARD_HTML = "page/html/14yearopencard.html";//拓展版开卡例子地址
  public static final String GETPOLICYSHOWLIST = "phone/activity_show/getPolicyShowList.do";//获取政策列表 ---- 志汇圈
  public static final String CHECK_VERSION = "phone/version/checkVersion.do";//检测版本更新
  public static final String FILELIST = "phone/publish_file/fileList.do";//资料下载列表
  public static final String DROP_TEAM = "phone/team/dropTeam.do";//解散团队
  public static final String GET_AD_PICS = "phone/system/getAdPics.do";//活动详情 广告图片资源
  public static final String DELETE_DYNAMIC = "phone/activity_show/delShowById.do";//删除动态
  public static final String GET_MY_ORDER_BY = "phone/index/getMyOrderBy.do";//我的志愿卡
  public static final String SAVESHOW = "phone/activity_show/saveShow.do";//添加、修改动态
  /**
   * A top-level path with no phone/ prefix.
   */
  public static final String SQ_MSG = "sq_msg_approve/phoneList.do";

  /**
   * The login entry has no path prefix and no .do suffix, unlike every other path here.
   */
  public static final String USER_LOGIN = "syrj_security_check";//登录接口
}
