/*
 * Declares the app's server endpoints as a Retrofit service interface, so Retrofit builds an
 * implementation in which each method makes one HTTP request. Each method's relative path resolves
 * against the base URL of the Retrofit instance that creates the implementation. Arguments travel
 * in one of three ways: as URL query parameters, as form fields, or as a RequestBody the caller
 * builds. Responses come back either as a raw ResponseBody or converted into a bean type by the
 * converter registered on that instance. No request is sent until the caller runs execute() or
 * enqueue() on the returned Call.
 */
package com.melveren.cloudpiano.net;

import com.melveren.cloudpiano.bean.GsonAddressBean;
import com.melveren.cloudpiano.bean.GsonClassStudyBean;
import com.melveren.cloudpiano.bean.GsonCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonCourseListBean;
import com.melveren.cloudpiano.bean.GsonDarenBean;
import com.melveren.cloudpiano.bean.GsonEasyRecordBean;
import com.melveren.cloudpiano.bean.GsonGetAttrListBean;
import com.melveren.cloudpiano.bean.GsonGetCourseListBean;
import com.melveren.cloudpiano.bean.GsonGetGrantCourseListBean;
import com.melveren.cloudpiano.bean.GsonGetMusicDetailBean;
import com.melveren.cloudpiano.bean.GsonGetMusicItemListBean;
import com.melveren.cloudpiano.bean.GsonGetMusiclibraryBean;
import com.melveren.cloudpiano.bean.GsonGetMusiclibraryDetailBean;
import com.melveren.cloudpiano.bean.GsonGetMyMusiclibraryDetailBean;
import com.melveren.cloudpiano.bean.GsonGetStudentCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonGetTeacherCourseDetailBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentListBean;
import com.melveren.cloudpiano.bean.GsonGetWorksCommentReplyListBean;
import com.melveren.cloudpiano.bean.GsonHomeWorkBean;
import com.melveren.cloudpiano.bean.GsonHomeWorkMoreBean;
import com.melveren.cloudpiano.bean.GsonLoginBean;
import com.melveren.cloudpiano.bean.GsonMsgBean;
import com.melveren.cloudpiano.bean.GsonMusicLibraryListBean;
import com.melveren.cloudpiano.bean.GsonMyCollectBean;
import com.melveren.cloudpiano.bean.GsonMyCommentBean;
import com.melveren.cloudpiano.bean.GsonOne2MoreBean;
import com.melveren.cloudpiano.bean.GsonOne2OneBean;
import com.melveren.cloudpiano.bean.GsonOpenClassBean;
import com.melveren.cloudpiano.bean.GsonOrgDetailBean;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkBean;
import com.melveren.cloudpiano.bean.GsonOrgHomeWorkDetailBean;
import com.melveren.cloudpiano.bean.GsonOrgLearningHomeBean;
import com.melveren.cloudpiano.bean.GsonOrgPersonalCenterBean;
import com.melveren.cloudpiano.bean.GsonOrgStudentsBean;
import com.melveren.cloudpiano.bean.GsonOrgStudentsNoClassBean;
import com.melveren.cloudpiano.bean.GsonOrgTeachersBean;
import com.melveren.cloudpiano.bean.GsonOrganizationBean;
import com.melveren.cloudpiano.bean.GsonPractivceRecordBean;
import com.melveren.cloudpiano.bean.GsonSampleIntBean;
import com.melveren.cloudpiano.bean.GsonSimpleBean;
import com.melveren.cloudpiano.bean.GsonSongLikeListBean;
import com.melveren.cloudpiano.bean.GsonSongPlayListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicBean;
import com.melveren.cloudpiano.bean.GsonSongTopicByTypeListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicCommentListBean;
import com.melveren.cloudpiano.bean.GsonSongTopicDetailBean;
import com.melveren.cloudpiano.bean.GsonSongTopicLikeListBean;
import com.melveren.cloudpiano.bean.GsonTokenBean;
import com.melveren.cloudpiano.bean.GsonTokenUSER_img;
import com.melveren.cloudpiano.bean.GsonUserBean;
import com.melveren.cloudpiano.bean.GsonWeekPianoRecordBean;
import com.melveren.cloudpiano.bean.GsonWorkListBean;
import com.melveren.cloudpiano.bean.GsonYSKTBean;
import com.melveren.cloudpiano.bean.GsonYyqfengleiBean;
import com.melveren.cloudpiano.bean.GsonaLoginBean;
import com.melveren.cloudpiano.bean.GsongetWorksDetailBean;
import com.melveren.cloudpiano.bean.MusicRoomBeanGson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Each returned Call can run only once, so repeating or retrying a request needs clone(). No path
 * starts with a slash, so every path is appended to the base URL's own path, and Retrofit rejects
 * a base URL that does not end in a slash. The wire name of a parameter always comes from its
 * annotation string, never from the Java parameter name.
 */
public interface MyRetrofitServer {
    /**
     * The two fields are sent in the body as application/x-www-form-urlencoded pairs. The Java
     * parameter is spelled usrname, but the key on the wire is username. Retrofit refuses a
     * FormUrlEncoded method that has no Field parameter.
     */
    @FormUrlEncoded
    @POST("user-api/user/login")
    Call<GsonLoginBean> postLogin(@Field("username") String usrname, @Field("password") String password);

    /**
     * With no parameters, Retrofit still sends POST with an empty body, because POST requires one,
     * so every call here is the same request.
     */
    @POST("base-api/qiniu/getUploadToken")
    Call<GsonTokenBean> postToken();

    /**
     * GsonTokenUSER_img is also the result type of getFileUploadToken, so changing its fields
     * changes how both responses are decoded.
     */
    @POST("base-api/qiniu/getImageUploadToken")
    Call<GsonTokenUSER_img> postLogoToken();

    @POST("works-api/works/index")
    Call<MusicRoomBeanGson> postMusicHome();

    /**
     * A raw ResponseBody skips the converter, so the caller must parse it and close it. The
     * RequestBody is sent as given, with its own media type.
     */
    @POST("works-api/works/getWorksTopicList")
    Call<ResponseBody> postMusicMaster(@Body RequestBody requestBody);

    /**
     * The id goes in the query string, and the POST body stays empty.
     */
    @POST("works-api/works/getWorksTopicDetail")
    Call<ResponseBody> postMasterDetail(@Query("id") String id);

    /**
     * A Content-Type header declared here replaces the media type of whatever RequestBody the
     * caller passes, so the body is always labelled as JSON. Accept asks the server to answer in
     * JSON.
     */
    @POST("base-api/sys/getAdList")
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    Call<ResponseBody> postAdList1(@Body RequestBody requestBody);

    /**
     * systemType=2 is fixed into the path string, so it is sent with every call. Any Query
     * parameter added later would be appended after it.
     */
    @POST("base-api/sys/version?systemType=2")
    Call<ResponseBody> getVersion();

    /**
     * GsonSimpleBean is the result type shared by most of the write endpoints below, so a change
     * to it affects all of them.
     */
    @POST("base-api/sys/addLog")
    Call<GsonSimpleBean> addLog(@Body RequestBody requestBody);

    /**
     * The fan list and the follow list below decode into the same GsonGetAttrListBean, so they
     * must keep the same response shape.
     */
    @POST("user-api/user/getFansList")
    Call<GsonGetAttrListBean> getFansList(@Body RequestBody requestBody);

    @POST("user-api/user/getAttrList")
    Call<GsonGetAttrListBean> getAttrList(@Body RequestBody requestBody);

    /**
     * Retrofit leaves out a Query parameter whose value is null. A null id therefore sends the
     * request without that key instead of failing on the client. The same holds for every Query
     * parameter in this interface.
     */
    @POST("user-api/user/attr")
    Call<GsonSimpleBean> attr(@Query("userId") String userId, @Query("aUserId") String aUserId);

    @POST("user-api/user/cancelAttr")
    Call<GsonSimpleBean> cancelAttr(@Query("userId") String userId, @Query("aUserId") String aUserId);

    /**
     * GsonUserBean is also returned by getMyInfo, getUserByPhoneNum and getEduUserByPhoneNum.
     */
    @POST("user-api/user/getVInfo")
    Call<GsonUserBean> getVInfo(@Query("userId") String userId, @Query("vuserId") String vuserId);

    /**
     * The Java parameter is named id, but it is sent under the key userId.
     */
    @POST("works-api/works/getWorksMusicCommunitytypeList")
    Call<GsonYyqfengleiBean> getWorksMusicCommunitytypeList(@Query("userId") String id);

    @POST("works-api/works/getWorksCommentReplyList")
    Call<GsonGetWorksCommentReplyListBean> getWorksCommentReplyList(@Body RequestBody requestBody);

    @POST("works-api/works/getWorksCommentList")
    Call<GsonGetWorksCommentListBean> getWorksCommentList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getHomeworkList")
    Call<GsonOrgHomeWorkBean> getHomeworkList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getHomepage")
    Call<GsonOrgPersonalCenterBean> getHomepage(@Query("id") String id);

    @POST("edu-api/edu/getHomeworkDetail")
    Call<GsonOrgHomeWorkDetailBean> getHomeworkDetail(@Query("id") String id);

    @POST("user-api/user/chgUserInfo")
    Call<GsonSimpleBean> chgUserInfo(@Body RequestBody requestBody);

    /**
     * Unlike doWorksShare, this toggle returns a raw ResponseBody, so the caller parses the result
     * and must close the body.
     */
    @POST("works-api/works/doWorksCollect")
    Call<ResponseBody> doWorksCollect(@Query("userId") String userId, @Query("worksId") String worksId);

    @POST("works-api/works/releaseWorks")
    Call<GsonSimpleBean> releaseWorks(@Body RequestBody requestBody);

    @POST("works-api/works/getMyCollectList")
    Call<GsonMyCollectBean> getMyCollectList(@Body RequestBody requestBody);

    @POST("user-api/user/getMyInfo")
    Call<GsonUserBean> getMyInfo(@Query("userId") String userId);

    @POST("edu-api/edu/getCommentContent")
    Call<GsonEasyRecordBean> getCommentContent(@Query("userId") String id);

    @POST("works-api/works/doWorksCommentReply")
    Call<GsonSimpleBean> doWorksCommentReply(@Body RequestBody requestBody);

    /**
     * statDate is passed through as an unchecked string, and Retrofit only URL-encodes it. Any
     * date format the server expects has to be produced by the caller.
     */
    @POST("edu-api/edu/getWeekPracticeOrTask")
    Call<GsonWeekPianoRecordBean> getWeekPracticeOrTask(@Query("userId") String id, @Query("statDate") String statDate);

    @POST("edu-api/edu/getDayPractice")
    Call<GsonPractivceRecordBean> getDayPractice(@Query("userId") String id, @Query("statDate") String statDate);

    /**
     * getReadyHomework shares GsonCourseDetailBean with getCourseDetail, so both responses must
     * fit that bean.
     */
    @POST("edu-api/edu/getReadyHomework")
    Call<GsonCourseDetailBean> getReadyHomework(@Query("userId") String userId);

    @POST("user-api/user/getRegVerifiCode")
    Call<GsonSimpleBean> getRegVerifiCode(@Query("phonenum") String phonenum);

    @POST("user-api/user/register")
    Call<GsonSimpleBean> postRegister(@Body RequestBody requestBody);

    @POST("user-api/user/getAVerifiCode")
    Call<GsonSimpleBean> getAVerifiCode(@Query("phonenum") String phonenum);

    /**
     * All three values are query parameters, and the POST body is empty.
     */
    @POST("user-api/user/aLogin")
    Call<GsonaLoginBean> aLogin(@Query("username") String username,
                                @Query("scode") String scode,
                                @Query("smId") String smId);

    @POST("user-api/user/cancelLogin")
    Call<GsonSimpleBean> cancelLogin(@Query("scancode") String scancode);

    @POST("user-api/user/scanLogin")
    Call<GsonSimpleBean> scanLogin(@Query("username") String username, @Query("password") String password, @Query("scancode") String scancode);

    @POST("user-api/user/confirmLogin")
    Call<GsonSimpleBean> confirmLogin(@Query("scancode") String scancode, @Query("authcode") String authcode);

    @POST("edu-api/edu/getEduInfo")
    Call<GsonYSKTBean> postMusicClass(@Query("userId") String userId, @Query("lock") String lock);

    /**
     * Unlike the POST methods around it, this is a GET, so no body is sent.
     */
    @GET("base-api/ysystem/getPianoSystemVersion")
    Call<ResponseBody> getPianoSystemVersion();

    /**
     * A bare GET combined with a Url parameter uses the argument as the whole request URL. An
     * absolute URL replaces the base URL entirely, and a relative one resolves against it.
     * Streaming keeps the body unbuffered, so the caller reads from its stream and must close it.
     * Whether the call is synchronous depends on execute() versus enqueue(), not on the method
     * name.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * This method is declared the same way as downloadFileWithDynamicUrlSync, so both build
     * identical streaming requests.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST("user-api/user/getHeatUserList")
    Call<GsonDarenBean> getHeatUserList(@Query("userId") String userId);

    /**
     * getGood sends its request to the doWorksLike path, and the caller must parse and close the
     * raw body it gets back.
     */
    @POST("works-api/works/doWorksLike")
    Call<ResponseBody> getGood(@Query("userId") String userId, @Query("worksId") String worksId);

    @POST("edu-api/edu/getTeacherClass1List")
    Call<GsonOne2OneBean> getTeacherClass1List(@Body RequestBody requestBody);

    @POST("edu-api/edu/getTeacherClass2List")
    Call<GsonOne2MoreBean> getTeacherClass2List(@Body RequestBody requestBody);

    @POST("edu-api/edu/addComment")
    Call<GsonSimpleBean> addComment(@Body RequestBody requestBody);

    /**
     * getCourse2List and getMyCourse2List both decode into GsonGetCourseListBean.
     */
    @POST("edu-api/edu/getCourse2List")
    Call<GsonGetCourseListBean> getCourse2List(@Query("classId") String classId, @Query("userId") String userId);

    @POST("edu-api/edu/getMyCourse2List")
    Call<GsonGetCourseListBean> getMyCourse2List(@Query("userId") String userId);

    /**
     * getCourseList and getMyCourseList share GsonCourseListBean, which is a different bean from
     * the one used by the Course2 pair.
     */
    @POST("edu-api/edu/getCourseList")
    Call<GsonCourseListBean> getCourseList(@Query("classId") String classId, @Query("userId") String userId);

    @POST("edu-api/edu/getMyCourseList")
    Call<GsonCourseListBean> getMyCourseList(@Query("userId") String userId);


    @POST("edu-api/edu/getCourseDetail")
    Call<GsonCourseDetailBean> getCourseDetail(@Query("courseId") String courseId);


    @POST("edu-api/edu/addCourse")
    Call<GsonSimpleBean> doAddCourse(@Body RequestBody requestBody);

    @POST("edu-api/edu/getMusiclibrary")
    Call<GsonGetMusiclibraryBean> getMusiclibrary(@Body RequestBody requestBody);

    @POST("edu-api/edu/getMusiclibraryDetail")
    Call<GsonGetMusiclibraryDetailBean> getMusiclibraryDetail(@Query("userId") String userId, @Query("musiclibraryId") String musiclibraryId);

    @POST("works-api/works/getMusicLibraryList")
    Call<GsonMusicLibraryListBean> getMusicLibraryList(@Body RequestBody requestBody);

    /**
     * The method is named getMusicDetail, but it calls the getMusicLibraryDetail path. Only the
     * annotation string decides which endpoint is hit.
     */
    @POST("works-api/works/getMusicLibraryDetail")
    Call<GsonGetMusicDetailBean> getMusicDetail(@Query("userId") String userId, @Query("midiId") String midiId);

    /**
     * The path text, including its capital D, is sent exactly as written, and it sits under
     * works-api while addHomework sits under edu-api. Renaming this method leaves the endpoint
     * unchanged.
     */
    @POST("works-api/works/DelHomework")
    Call<GsonSimpleBean> delHomework(@Query("id") String id, @Query("userId") String userId);

    @POST("edu-api/edu/addHomework")
    Call<GsonSimpleBean> addHomework(@Body RequestBody requestBody);

    @POST("works-api/works/getHomeworkByCourseList")
    Call<GsonHomeWorkMoreBean> getHomeworkByCourseList(@Body RequestBody requestBody);



    @POST("edu-api/edu/getHomework")
    Call<GsonHomeWorkBean> getHomework(@Body RequestBody requestBody);

    @POST("edu-api/edu/addLearn")
    Call<GsonSimpleBean> addLearn(@Body RequestBody requestBody);

    /**
     * Both this method and postCircleWorks decode into GsonWorkListBean, so the two lists must
     * keep one shape.
     */
    @POST("works-api/works/getMyWorksList")
    Call<GsonWorkListBean> getMyWorksList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getOpenClassList")
    Call<GsonOpenClassBean> getOpenClassList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getGrantCourseList")
    Call<GsonGetGrantCourseListBean> getGrantCourseList(@Body RequestBody requestBody);

    /**
     * postCircleWorks calls getUserDynamicList and reads the same bean as getMyWorksList.
     */
    @POST("works-api/works/getUserDynamicList")
    Call<GsonWorkListBean> postCircleWorks(@Body RequestBody requestBody);

    @POST("edu-api/edu/getMessageList")
    Call<GsonMsgBean> getMessageList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getUnreadMessage")
    Call<GsonSampleIntBean> getUnreadMessage(@Query("userId") String id);

    @POST("edu-api/edu/updateMessageReadStatus")
    Call<GsonSimpleBean> updateMessageReadStatus(@Query("userId") String id);

    /**
     * The Java parameter is named musicItemId, but it is sent under the key midiId.
     */
    @POST("works-api/works/addSongPlay")
    Call<GsonSimpleBean> addSongPlay(@Query("userId") String userId, @Query("midiId") String musicItemId);

    @POST("works-api/works/getSongPlayList")
    Call<GsonSongPlayListBean> getSongPlayList(@Body RequestBody requestBody);

    @POST("works-api/works/delSongPlay")
    Call<GsonSimpleBean> delSongPlay(@Query("userId") String userId, @Query("playId") String playId);


    @POST("works-api/works/addSongLike")
    Call<GsonSimpleBean> addSongLike(@Body RequestBody requestBody);


    @POST("works-api/works/getSongLikeList")
    Call<GsonSongLikeListBean> getSongLikeList(@Body RequestBody requestBody);


    @POST("works-api/works/delSongLike")
    Call<GsonSimpleBean> delSongLike(@Query("userId") String userId, @Query("likeId") String likeId);

    @POST("works-api/works/doWorksShare")
    Call<GsonSimpleBean> doWorksShare(@Query("userId") String userId, @Query("worksId") String worksId);


    @POST("user-api/user/chgNichengOrHeadpic")
    Call<GsonSimpleBean> chgNichengOrHeadpic(@Body RequestBody requestBody);

    @POST("works-api/works/addSongTopicComment")
    Call<GsonSimpleBean> addSongTopicComment(@Body RequestBody requestBody);

    /**
     * Both this method and getWorksMidiMusicitemList return GsonGetMusicItemListBean, even though
     * they use different paths and id keys.
     */
    @POST("edu-api/edu/getMusicItemList")
    Call<GsonGetMusicItemListBean> getMusicItemList(@Query("userId") String userId, @Query("musicId") String musicId);


    @POST("works-api/works/getMyWorksCommentList")
    Call<GsonMyCommentBean> getMyWorksCommentList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getMyMusiclibraryDetail")
    Call<GsonGetMyMusiclibraryDetailBean> getMyMusiclibraryDetail(@Query("userId") String userId);

    @POST("base-api/qiniu/getFileUploadToken")
    Call<GsonTokenUSER_img> getFileUploadToken(@Query("suffix") String suffix);

    @POST("works-api/works/getWorksMidiMusicitemList")
    Call<GsonGetMusicItemListBean> getWorksMidiMusicitemList(@Query("userId") String userId, @Query("midiId") String midiId);

    @POST("works-api/works/getSongTopic")
    Call<GsonSongTopicBean> getSongTopic();

    @POST("works-api/works/getSongTopicByTypeList")
    Call<GsonSongTopicByTypeListBean> getSongTopicByTypeList(@Query("songtypeId") String songtypeId);

    /**
     * The Java parameter is spelled usereId, but it is sent under the key userId.
     */
    @POST("works-api/works/getSongTopicDetail")
    Call<GsonSongTopicDetailBean> getSongTopicDetail(@Query("userId") String usereId, @Query("songTopicId") String songTopicId);

    @POST("works-api/works/getSongTopicCommentList")
    Call<GsonSongTopicCommentListBean> getSongTopicCommentList(@Body RequestBody requestBody);

    @POST("works-api/works/getSongTopicLikeList")
    Call<GsonSongTopicLikeListBean> getSongTopicLikeList(@Body RequestBody requestBody);

    @POST("works-api/works/deleteWorks")
    Call<GsonSimpleBean> deleteWorks(@Query("userId") String userId, @Query("worksId") String worksId);

    @POST("works-api/works/getWorksDetail")
    Call<GsongetWorksDetailBean> getWorksDetail(@Query("userId") String userId, @Query("worksId") String worksId);

    /**
     * The like list comes back as a raw body, unlike the typed comment lists above, so the caller
     * must parse and close it.
     */
    @POST("works-api/works/getWorksLikeList")
    Call<ResponseBody> getWorksLikeList(@Body RequestBody requestBody);

    @POST("works-api/works/delWorksComment")
    Call<GsonSimpleBean> delWorksComment(@Query("userId") String userId, @Query("commentId") String commentId);

    /**
     * The comment text goes in the query string, not the body. Retrofit percent-encodes spaces and
     * non-ASCII characters, so the URL grows with the length of the comment.
     */
    @POST("works-api/works/doWorksComment")
    Call<ResponseBody> doWorksComment(@Query("userId") String userId, @Query("worksId") String worksId, @Query("content") String content);

    @POST("works-api/works/getUserDynamicAttrList")
    Call<ResponseBody> getUserDynamicAttrList(@Body RequestBody requestBody);

    /**
     * Despite the name, the brief is decoded into GsonSimpleBean, so only the fields of that bean
     * are available to the caller.
     */
    @POST("works-api/works/getOpenClassBrief")
    Call<GsonSimpleBean> getOpenClassBrief(@Query("id") String id);

    /**
     * Binding and the bind check live under core-api, while unBindPiano below sits under edu-api.
     */
    @POST("core-api/core/bindPiano")
    Call<GsonSimpleBean> bindPiano(@Body RequestBody requestBody);

    @POST("core-api/core/isBindUser")
    Call<GsonSimpleBean> isBindUser(@Body RequestBody requestBody);

    @POST("edu-api/edu/unBindPiano")
    Call<GsonSimpleBean> unBindPiano(@Body RequestBody requestBody);

    @POST("edu-api/edu/getStudentCourseDetail")
    Call<GsonGetStudentCourseDetailBean> getStudentCourseDetail(@Query("courseId") String courseId, @Query("userId") String userId);

    @POST("edu-api/edu/getIsBind")
    Call<GsonSimpleBean> getIsBind(@Query("userId") String userId);

    @POST("edu-api/edu/getTeacherCourseDetail")
    Call<GsonGetTeacherCourseDetailBean> getTeacherCourseDetail(@Query("courseId") String courseId, @Query("userId") String userId);

    /**
     * All four values, including the new password, go into the query string, and the POST body is
     * empty.
     */
    @POST("user-api/user/changePassword")
    Call<GsonSimpleBean> changePassword(@Query("phonenum") String phonenum, @Query("password") String password, @Query("smId") String smId, @Query("scode") String scode);


    @POST("user-api/user/getFPVerifiCode")
    Call<GsonSimpleBean> getFPVerifiCode(@Query("phonenum") String phonenum);


    @POST("edu-api/edu/getBranchList")
    Call<GsonOrganizationBean> getBranchList(@Body RequestBody requestBody);


    @POST("edu-api/edu/getBranchIndex")
    Call<GsonOrgLearningHomeBean> getBranchIndex(@Query("userId") String userId);


    /**
     * Both this method and getBranchStudentList decode into GsonOrgStudentsBean.
     */
    @POST("edu-api/edu/getTeacherStudentList")
    Call<GsonOrgStudentsBean> getTeacherStudentList(@Body RequestBody requestBody);

    @POST("edu-api/edu/getUserByPhoneNum")
    Call<GsonUserBean> getUserByPhoneNum(@Query("phoneNum") String phoneNum);

    @POST("edu-api/edu/getEduUserByPhoneNum")
    Call<GsonUserBean> getEduUserByPhoneNum(@Query("phoneNum") String phoneNum, @Query("userId") String userId);

    @POST("edu-api/edu/getClassStudentList")
    Call<GsonClassStudyBean> getClassStudentList(@Query("classId") String classId);

    @POST("edu-api/edu/getNoClassStudentList")
    Call<GsonOrgStudentsNoClassBean> getNoClassStudentList(@Query("userId") String userId);


    /**
     * studentUserIds is a single query value. Retrofit encodes it as one string, so any joining of
     * several ids has to happen in the caller. classDelStudent below takes the same three keys.
     */
    @POST("edu-api/edu/classAddStudent")
    Call<GsonSimpleBean> classAddStudent(@Query("classId") String classId, @Query("userId") String userId, @Query("studentUserIds") String studentUserIds);


    @POST("edu-api/edu/classDelStudent")
    Call<GsonSimpleBean> classDelStudent(@Query("classId") String classId, @Query("userId") String userId, @Query("studentUserIds") String studentUserIds);

    @POST("edu-api/edu/classDissolve")
    Call<GsonSimpleBean> classDissolve(@Query("classId") String classId, @Query("userId") String userId);

    /**
     * The path starts with a capital T, while teacherDelStudent below starts with a lowercase t.
     * Both are sent exactly as written.
     */
    @POST("edu-api/edu/TeacherAddStudent")
    Call<GsonSimpleBean> teacherAddStudent(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId, @Query("studentUserId") String studentUserId);

    @POST("edu-api/edu/teacherDelStudent")
    Call<GsonSimpleBean> teacherDelStudent(@Query("userId") String userId, @Query("studentUserId") String studentUserId);


    @POST("edu-api/edu/branchAddStudent")
    Call<GsonSimpleBean> branchAddStudent(@Query("userId") String userId, @Query("studentUserId") String studentUserId);

    /**
     * The agree endpoints for students, teachers and branch joining all take the same userId,
     * messageId and bizId keys.
     */
    @POST("edu-api/edu/branchAddStudentAgree")
    Call<GsonSimpleBean> branchAddStudentAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);


    @POST("edu-api/edu/branchChangeTeacher")
    Call<GsonSimpleBean> branchChangeTeacher(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId, @Query("studentUserId") String studentUserId);

    @POST("edu-api/edu/branchDelStudent")
    Call<GsonSimpleBean> branchDelStudent(@Query("userId") String userId, @Query("studentUserId") String studentUserId);

    @POST("edu-api/edu/branchAddTeacher")
    Call<GsonSimpleBean> branchAddTeacher(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId);

    @POST("edu-api/edu/branchAddTeacherAgree")
    Call<GsonSimpleBean> branchAddTeacherAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);

    @POST("edu-api/edu/branchDelTeacher")
    Call<GsonSimpleBean> branchDelTeacher(@Query("userId") String userId, @Query("teacherUserId") String teacherUserId);

    @POST("edu-api/edu/updateStudentRemark")
    Call<GsonSimpleBean> updateStudentRemark(@Body RequestBody requestBody);

    @POST("edu-api/edu/addCourse2")
    Call<GsonSimpleBean> addCourse2(@Body RequestBody requestBody);

    @POST("edu-api/edu/createClass")
    Call<GsonSimpleBean> createClass(@Body RequestBody requestBody);

    @POST("edu-api/edu/getBranchStudentList")
    Call<GsonOrgStudentsBean> getBranchStudentList(@Body RequestBody requestBody);


    /**
     * GsonOrgTeachersBean is used only here, while the student lists share a bean of their own.
     */
    @POST("edu-api/edu/getBranchTeacherList")
    Call<GsonOrgTeachersBean> getBranchTeacherList(@Body RequestBody requestBody);

    /**
     * The course info comes back as a raw ResponseBody that the caller must parse and close.
     */
    @POST("edu-api/edu/getCourseInfo")
    Call<ResponseBody> postCourseInfo(@Query("classId") String classId, @Query("userId") String userId);


    @POST("edu-api/edu/getBranchDetail")
    Call<GsonOrgDetailBean> getBranchDetail(@Query("branchId") String branchId);

    /**
     * With no parameters, this sends an empty POST and decodes the reply into GsonAddressBean.
     */
    @POST("base-api/sys/getTcpAddress")
    Call<GsonAddressBean> getTcpAddress();

    /**
     * This path has no -api prefix and uses GET. Its key is the lowercase userid rather than
     * userId, because keys go out exactly as annotated.
     */
    @GET("live/getLiveVerify")
    Call<ResponseBody> getLiveVerify(@Query("userid") String userid);

    /**
     * This method sends two distinct ids under the keys eduUserId and userId.
     */
    @POST("edu-api/edu/quitBranch")
    Call<GsonSimpleBean> quitBranch(@Query("eduUserId") String eduUserId, @Query("userId") String userId);

    @POST("edu-api/edu/updateCourse")
    Call<GsonSimpleBean> updateCourse(@Body RequestBody requestBody);


    @POST("edu-api/edu/joinBranchAgree")
    Call<GsonSimpleBean> joinBranchAgree(@Query("userId") String userId, @Query("messageId") String messageId, @Query("bizId") String bizId);

    /**
     * Both ids go in the query string, and the POST body stays empty.
     */
    @POST("edu-api/edu/delMessage")
    Call<GsonSimpleBean> delMessage(@Query("userId") String userId, @Query("messageId") String messageId);


    /**
     * doJoinBranch sends the request that joinBranchAgree answers, using branchId rather than
     * messageId.
     */
    @POST("edu-api/edu/joinBranch")
    Call<GsonSimpleBean> doJoinBranch(@Query("userId") String userId, @Query("branchId") String branchId);



    /**
     * The music id is sent under the key musicId, with the user id alongside it.
     */
    @POST("edu-api/edu/delMyEduMusic")
    Call<GsonSimpleBean> delMyEduMusic(@Query("userId") String userId, @Query("musicId") String musicId);

    /**
     * The new class name travels inside the caller-built RequestBody, not as a query parameter.
     */
    @POST("edu-api/edu/updateClassName")
    Call<GsonSimpleBean> updateClassName(@Body RequestBody requestBody);

}
