/*
 * Declares the client's REST endpoints as a Retrofit service interface, which Retrofit turns into
 * a working implementation at runtime. Each method only builds an unexecuted Call, and the network
 * request happens when the caller invokes execute or enqueue on it. Most group-scoped endpoints
 * carry the group identifier in a "groupid" header, while membership, group-administration and
 * some search endpoints put it in the path or a query parameter instead. Request payloads are
 * typed models, free-form HashMap bodies serialized by the configured converter, or raw OkHttp
 * RequestBody bytes for file uploads. Listing endpoints page either by page and limit or by a
 * cursor value such as createTime, _id or commentId.
 */
package app.api;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import api.model.Activity2;
import api.model.GroupFeedsResponse;
import api.model.AdminFeedsResponse;
import api.model.AllLikesResponse;
import api.model.AppUpdateResponse;
import api.model.BlockStatus;
import api.model.CategoryItem;
import api.model.CheckIntro;
import api.model.CommentResponse;
import api.model.CoreCommitteeResponse;
import api.model.CommitteeTypeResponse;
import api.model.ContactDetails;
import api.model.DataResponse;
import api.model.Deal;
import api.model.DealResponse;
import api.model.DynamicFormField;
import api.model.DynamicFormHolder;
import api.model.Event2;
import api.model.FeedBookmark;
import api.model.FeedEntry;
import api.model.FeedFilter;
import api.model.FeedHighLightResponse;
import api.model.FeedItem;
import api.model.FeedItem2;
import api.model.FeedPost;
import api.model.FileUploadResponse;
import api.model.Folder;
import api.model.FolderResponse;
import api.model.ForumFeedResponse;
import api.model.Group;
import api.model.GroupDbDetailsResponse;
import api.model.GroupDbLinkResponse;
import api.model.GroupInfo;
import api.model.GroupJoinRequestBody;
import api.model.GroupMember2;
import api.model.GroupSearchResponse;
import api.model.GroupUserResponse;
import api.model.HomeResponse;
import api.model.Industry;
import api.model.IndustryDomainResponse;
import api.model.GroupInquiry;
import api.model.LogOutResponse;
import api.model.LoginResponse;
import api.model.NewNotificationListResponse;
import api.model.NotificationCount;
import api.model.OtpResponse;
import api.model.PendingRequest;
import api.model.PostRequest;
import api.model.ProductServicesResponse;
import api.model.ProfileResponse;
import api.model.QuickAccessCount;
import api.model.QuickAccessResponse;
import api.model.RequestAcceptReject;
import api.model.RequirementsResponse;
import api.model.SponsorData;
import api.model.SponsorResponse;
import api.model.TagListResponse;
import api.model.WorkExperience;

public interface GroupApi {

    /**
     * The comment-edit methods for forum posts, donations, admin posts, events, requirements, jobs
     * and offerings share one shape: PUT on the comments path with the comment id in the path and
     * the new content as a PostRequest, answered with an Activity2.
     */
    @PUT("forum/postcomments/{id}")
    Call<Activity2> updateForumPostComment(
            @Header("groupid") String groupId,
            @Path("id") String id,
            @Body PostRequest body
    );

    /**
     * Comment lists have no page parameter; which batch comes back depends on commentId and
     * loadType. Retrofit drops either one from the URL when it is null, while limit, a primitive
     * int, is always sent.
     */
    @GET("admin/postcomments")
    Call<CommentResponse> getPostAdminComments(
            @Header("groupid") String groupId,
            @Query("postId")   String postId,
            @Query("sort")     String sort,
            @Query("limit")    int    limit,
            @Query("commentId") String commentId,
            @Query("loadType") String loadType
    );

    /**
     * Contacts, important links and addresses use ContactDetails as both request and response
     * body, with create as a POST on the collection and update or delete keyed by the id in the
     * path.
     */
    @POST("contacts")
    Call<ContactDetails> createContact(
            @Header("groupid") String groupId,
            @Body ContactDetails details
    );

    /**
     * createTime is the cursor for this list instead of a page number; passing null omits the
     * parameter from the query string entirely rather than sending an empty value.
     */
    @GET("deals")
    Call<DealResponse> getDeals(
            @Header("groupid")   String groupId,
            @Query("sort")       String sort,
            @Query("limit")      int    limit,
            @Query("createTime") String createTime
    );

    /**
     * The deal body is an untyped map, so field names and value types are not checked at compile
     * time; whatever keys the caller puts in the map are serialized as they are.
     */
    @POST("deals")
    Call<Deal> createDeal(
            @Header("groupid") String groupId,
            @Body HashMap<String, Object> body
    );

    /**
     * Removing a like is a PUT to a ".../remove" path with the same FeedFilter body that the
     * matching POST uses to add it, and both return the updated FeedItem2. The same pairing is
     * used for donations, events, offerings, requirements, jobs, admin posts and forum posts.
     */
    @PUT("donationslikes/remove")
    Call<FeedItem2> removeDonationLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @PUT("contacts/{id}")
    Call<ContactDetails> updateContact(
            @Header("groupid") String groupId,
            @Path("id") String id,
            @Body ContactDetails details
    );

    /**
     * The quick-access lists for contacts, addresses and important links all decode into
     * QuickAccessResponse and send nothing but the group header.
     */
    @GET("contacts")
    Call<QuickAccessResponse> getContacts(@Header("groupid") String groupId);

    /**
     * Page-numbered lists such as this one take page and limit as primitive ints, so both always
     * appear in the query string; there is no way to leave them out from this signature.
     */
    @GET("forum/feeds/links")
    Call<GroupDbLinkResponse> getForumFeedLinks(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    @PUT("group/leave/{groupId}")
    Call<GroupMember2> leaveGroup(@Path("groupId") String groupId);

    /**
     * The OTP verify, login and resendOtp requests all send plain maps; login and resendOtp decode
     * into LoginResponse, while verify decodes into OtpResponse.
     */
    @POST("auth/verify")
    Call<OtpResponse> verifyOtp(@Body HashMap<String, Object> body);

    @PUT("implinks/{id}")
    Call<ContactDetails> updateImplink(
            @Header("groupid") String groupId,
            @Path("id") String id,
            @Body ContactDetails details
    );

    @POST("auth/login")
    Call<LoginResponse> login(@Body HashMap<String, Object> body);

    @PUT("donationscomments/{id}")
    Call<Activity2> updateDonationComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest request
    );

    /**
     * Delete endpoints declare Call<Object>, so the response body is decoded into the converter's
     * generic representation rather than a model class; callers that only need success can inspect
     * the Response status and ignore the body.
     */
    @DELETE("postadmin/{id}")
    Call<Object> deletePostAdmin(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * Requesting to join sends a typed GroupJoinRequestBody, whereas joinGroup and acceptInvite
     * send untyped maps to sibling paths under group/.
     */
    @PUT("group/join/request/{groupId}")
    Call<RequestAcceptReject> requestToJoinGroup(
            @Path("groupId") String groupId,
            @Body GroupJoinRequestBody body
    );

    /**
     * Retrofit expands an array query value into one parameter per element, so {"a","b"} becomes
     * status=a&status=b; a null array omits the parameter and null elements inside it are skipped.
     */
    @GET("committee-type")
    Call<CommitteeTypeResponse> getCommitteeTypes(
            @Header("groupid") String   groupId,
            @Query("sort")     String   sort,
            @Query("limit")    int      limit,
            @Query("status")   String[] status
    );

    /**
     * Every endpoint whose path starts with user/ decodes into ProfileResponse, whether it adds,
     * updates, removes or reads profile data.
     */
    @PUT("user/update/chips")
    Call<ProfileResponse> updateChips(@Body HashMap<String, Object> body);

    /**
     * Work entries travel as a typed WorkExperience for both add and update, while college and
     * high-school entries use maps; removing any of them takes the entry id in the path.
     */
    @POST("user/add/work")
    Call<ProfileResponse> addWork(@Body WorkExperience work);

    /**
     * The group's current cities and its industries (getGroupIndustries) both come back as
     * IndustryDomainResponse, keyed only by the group id in the path.
     */
    @GET("group/currentCity/{groupId}")
    Call<IndustryDomainResponse> getGroupCurrentCities(@Path("groupId") String groupId);

    /**
     * Job comments name their parent through the job query key, and the other comment lists use
     * their own keys: postId, requirements, offerings, eventId and donations.
     */
    @GET("jobcomments")
    Call<CommentResponse> getJobComments(
            @Header("groupid")  String groupId,
            @Query("job")       String job,
            @Query("sort")      String sort,
            @Query("limit")     int    limit,
            @Query("commentId") String commentId,
            @Query("loadType")  String loadType
    );

    /**
     * Bookmarks page by createTime like the group feed, and each entry in feedType is sent as its
     * own feedType parameter to restrict the types returned.
     */
    @GET("bookmark")
    Call<GroupFeedsResponse> getBookmarks(
            @Header("groupid")   String   groupId,
            @Query("sort")       String   sort,
            @Query("limit")      int      limit,
            @Query("createTime") String   createTime,
            @Query("feedType")   String[] feedType
    );

    /**
     * Thumbnail uploads send raw bytes: an OkHttp RequestBody bypasses the converter, so its
     * content type is whatever the caller set when creating it. Call<Void> discards any response
     * body, and null fileName or thumbFileName values are dropped from the query.
     */
    @PUT("file/thumb/upload/binary")
    Call<Void> uploadThumbnail(
            @Query("fileName")      String fileName,
            @Query("thumbFileName") String thumbFileName,
            @Body RequestBody body
    );

    @PUT("admin/postcomments/{id}")
    Call<Activity2> updatePostAdminComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest body
    );

    @GET("group/quickAccessCount/{groupId}")
    Call<QuickAccessCount> getQuickAccessCount(@Path("groupId") String groupId);

    @POST("app-update/logs")
    Call<Object> postAppUpdateLogs(@Body HashMap<String, Object> data);

    /**
     * Neither a header nor the path names a group here, so any group identifier can only travel
     * inside the map itself.
     */
    @PUT("group/update/user")
    Call<Object> updateGroupUser(@Body HashMap<String, Object> body);

    @DELETE("admin/postcomments/{id}")
    Call<Object> deletePostAdminComment(
            @Header("groupid") String groupId,
            @Path("id")        String commentId
    );

    /**
     * The leading slash makes Retrofit resolve this path against the host root and discard any
     * path segment of the base URL; with a base ending in ".../v1/", the "v1" part would not
     * appear in this request.
     */
    @GET("/admin/feeds/attachments/folder/count")
    Call<FolderResponse> getFolderAttachmentCounts(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    /**
     * Blocking is a POST with a map body, while unblockUser is a DELETE on the same path that
     * passes the user as a userId query value, the same key getBlockStatus reads with.
     */
    @POST("block")
    Call<Object> blockUser(@Header("groupid") String groupId, @Body HashMap<String, Object> body);

    /**
     * Pinning and unpinFeed are separate PUTs with the feed id in the path and no body, so an
     * empty body is sent.
     */
    @PUT("groupall/feeds/pin/{id}")
    Call<Object> pinFeed(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * The tag filters for offerings, jobs and requirements take only the group header and a sort
     * value, and all decode into TagListResponse.
     */
    @GET("offerings/filter/tags")
    Call<TagListResponse> getOfferingTags(@Header("groupid") String groupId, @Query("sort") String sort);

    @PUT("group/about/{id}")
    Call<GroupInfo> updateGroupAbout(@Path("id") String id, @Body HashMap<String, Object> body);

    /**
     * Single-item reads for requirements, admin posts, forum discussions, offerings, events, jobs,
     * forum posts and payment donations all decode into Event2, so one model serves these detail
     * reads.
     */
    @GET("requirements/{id}")
    Call<Event2> getRequirement(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * isAll is a primitive boolean, so isall=true or isall=false is always present; getGroup calls
     * the same path without it and decodes into Group instead of GroupInfo.
     */
    @GET("group/{groupId}")
    Call<GroupInfo> getGroupDetails(@Path("groupId") String groupId, @Query("isall") boolean isAll);

    /**
     * Creation return types differ by post kind: admin posts, events and payment donations decode
     * into FeedItem; jobs, requirements and offerings into FeedPost; forum posts, discussions and
     * introductions into FeedEntry.
     */
    @POST("postadmin")
    Call<FeedItem> createPostAdmin(@Header("groupid") String groupId, @Body PostRequest request);

    @POST("events")
    Call<FeedItem> createEvent(@Header("groupid") String groupId, @Body PostRequest request);

    @PUT("group/user/selfIntro")
    Call<Object> updateSelfIntro(@Body HashMap<String, Object> body);

    @POST("auth/pushToken")
    Call<Object> registerPushToken(@Body HashMap<String, Object> body);

    /**
     * Event attendance follows the like pattern: POST event-attendance adds it, PUT
     * event-attendance/remove withdraws it, both with a FeedFilter body and a FeedItem2 reply.
     */
    @PUT("event-attendance/remove")
    Call<FeedItem2> removeEventAttendance(@Header("groupid") String groupId, @Body FeedFilter filter);

    /**
     * Shares the productservices path with searchProductServices and differs only in query values;
     * suggested is primitive, so it is always sent, while a null industry is dropped.
     */
    @GET("productservices")
    Call<ProductServicesResponse> getSuggestedProductServices(
            @Query("industry")  String  industry,
            @Query("suggested") boolean suggested
    );

    @PUT("offeringlikes/remove")
    Call<FeedItem2> removeOfferingLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @PUT("eventcomments/{id}")
    Call<Activity2> updateEventComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest body
    );

    @DELETE("eventcomments/{id}")
    Call<Object> deleteEventComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId
    );

    /**
     * page and limit are always sent; each sectionType element becomes its own sectionType
     * parameter, and a null array sends none.
     */
    @GET("notification/new")
    Call<NewNotificationListResponse> getNewNotifications(
            @Query("sort")        String   sort,
            @Query("page")        int      page,
            @Query("limit")       int      limit,
            @Query("sectionType") String[] sectionType
    );

    @POST("eventlikes")
    Call<FeedItem2> likeEvent(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("forum/intro/check")
    Call<CheckIntro> checkIntro(@Header("groupid") String groupId);

    /**
     * The attachment lists for requirements, jobs, offerings and forum feeds share one
     * page-and-limit signature and decode into GroupDbDetailsResponse, while the matching link
     * lists decode into GroupDbLinkResponse.
     */
    @GET("requirements/post/attachments")
    Call<GroupDbDetailsResponse> getRequirementAttachments(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    @GET("addresses")
    Call<QuickAccessResponse> getAddresses(@Header("groupid") String groupId);

    @DELETE("user/remove/college/{id}")
    Call<ProfileResponse> removeCollege(@Path("id") String id);

    /**
     * Like lists page by number and name the parent item through a query key that differs by type:
     * offerings, donations, eventId, postId, job or requirements.
     */
    @GET("offeringlikes")
    Call<AllLikesResponse> getOfferingLikes(
            @Header("groupid") String groupId,
            @Query("sort")      String sort,
            @Query("page")      int    page,
            @Query("limit")     int    limit,
            @Query("offerings") String offerings
    );

    @PUT("deals/{id}")
    Call<Deal> updateDeal(
            @Header("groupid") String groupId,
            @Path("id") String dealId,
            @Body HashMap<String, Object> body
    );

    @GET("folderdb")
    Call<FolderResponse> getFolderDb(@Header("groupid") String groupId);

    /**
     * Adding a bookmark is a POST and removing it a PUT to bookmark/remove; both send a FeedFilter
     * and decode into FeedBookmark.
     */
    @POST("bookmark")
    Call<FeedBookmark> addBookmark(
            @Header("groupid") String groupId,
            @Body FeedFilter filter
    );

    /**
     * folderId and fileStatus are left out of the URL when null, while page and limit are always
     * present.
     */
    @GET("admin/feeds/links/byfolder")
    Call<GroupDbLinkResponse> getFolderLinks(
            @Header("groupid")  String groupId,
            @Query("sort")       String sort,
            @Query("page")       int    page,
            @Query("limit")      int    limit,
            @Query("folderId")   String folderId,
            @Query("fileStatus") String fileStatus
    );

    /**
     * Updates of jobs, offerings, requirements, events, admin posts, forum posts, discussions and
     * payment donations return Call<Object>, so unlike creation no typed model comes back.
     */
    @PUT("jobs/{id}")
    Call<Object> updateJob(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest request);

    @POST("forum/introduction/post")
    Call<FeedEntry> createIntroductionPost(@Header("groupid") String groupId, @Body PostRequest body);

    /**
     * Accepting an invite sends a map body, whereas rejectInvite sends none and relies on the
     * group id in its path alone.
     */
    @PUT("group/invite/accept/{groupId}")
    Call<RequestAcceptReject> acceptInvite(@Path("groupId") String groupId, @Body HashMap<String, Object> body);

    /**
     * Two endpoints share file/putObject: this POST carries its parameters in a map body, while
     * getFileUploadUrl sends key, fileType and mimeType as query values; both decode into
     * FileUploadResponse.
     */
    @POST("file/putObject")
    Call<FileUploadResponse> createFileUploadUrl(@Body HashMap<String, Object> body);

    @PUT("group/member/remove")
    Call<GroupMember2> removeMember(@Body HashMap<String, Object> body);

    @PUT("user/update/highschool")
    Call<ProfileResponse> updateHighSchool(@Body HashMap<String, Object> body);

    @DELETE("sponsors/{id}")
    Call<Object> deleteSponsor(
            @Header("groupid") String groupId,
            @Path("id") String sponsorId
    );

    @PUT("eventlikes/remove")
    Call<FeedItem2> removeEventLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    /**
     * Both deviceType and version are optional in the URL; a null value for either is dropped
     * instead of being sent empty.
     */
    @GET("app-update")
    Call<AppUpdateResponse> getAppUpdate(@Query("deviceType") String deviceType, @Query("version") String version);

    @GET("postadmin/{id}")
    Call<Event2> getPostAdmin(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * No group header or parameter is sent, so nothing in this request scopes the counts to a
     * group.
     */
    @GET("notification/tabs/count")
    Call<NotificationCount> getNotificationTabCounts();

    @POST("paymentdonations")
    Call<FeedItem> createPaymentDonation(@Header("groupid") String groupId, @Body PostRequest request);

    @GET("forum/discussion/{id}")
    Call<Event2> getForumDiscussion(@Header("groupid") String groupId, @Path("id") String id);

    @GET("deal-category")
    Call<CategoryItem> getDealCategories(
            @Query("sort")  String sort,
            @Query("limit") int    limit
    );

    @PUT("requirementscomments/{id}")
    Call<Activity2> updateRequirementComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest body
    );

    @GET("jobs/post/links")
    Call<GroupDbLinkResponse> getJobLinks(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    @POST("jobcomments")
    Call<Activity2> createJobComment(@Header("groupid") String groupId, @Body PostRequest body);

    @POST("admin/postlikes")
    Call<FeedItem2> likePostAdmin(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("requirementscomments")
    Call<CommentResponse> getRequirementComments(
            @Header("groupid")     String groupId,
            @Query("requirements") String requirements,
            @Query("sort")         String sort,
            @Query("limit")        int    limit,
            @Query("commentId")    String commentId,
            @Query("loadType")     String loadType
    );

    @PUT("group/user/feedhighlight/{groupId}")
    Call<FeedHighLightResponse> updateFeedHighlight(
            @Path("groupId") String groupId,
            @Body HashMap<String, Object> body
    );

    /**
     * accessOnFendeno is boxed, so null omits it, while true or false is sent explicitly. page
     * and limit are always sent.
     */
    @GET("group/search")
    Call<HomeResponse> searchUserGroups(
            @Query("page")             int      page,
            @Query("limit")            int      limit,
            @Query("userStatus")       String[] userStatus,
            @Query("accessOnFendeno") Boolean  accessOnFendeno
    );

    @POST("user/add/college")
    Call<ProfileResponse> addCollege(@Body HashMap<String, Object> body);

    @DELETE("requirementscomments/{id}")
    Call<Object> deleteRequirementComment(@Header("groupid") String groupId, @Path("id") String commentId);

    @POST("implinks")
    Call<ContactDetails> createImplink(
            @Header("groupid")  String groupId,
            @Body ContactDetails details
    );

    @POST("jobs")
    Call<FeedPost> createJob(@Header("groupid") String groupId, @Body PostRequest request);

    @GET("implinks")
    Call<QuickAccessResponse> getImplinks(@Header("groupid") String groupId);

    @POST("inquiry/group")
    Call<GroupInquiry> sendGroupInquiry(@Body HashMap<String, Object> body);

    @PUT("user/profile/update")
    Call<ProfileResponse> updateProfile(@Body HashMap<String, Object> body);

    @PUT("requirementslikes/remove")
    Call<FeedItem2> removeRequirementLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("offerings/{id}")
    Call<Event2> getOffering(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * The group id is a query value here rather than a header, next to cId for the committee; a
     * null value for either is left out of the query string.
     */
    @GET("committee-member/new")
    Call<CoreCommitteeResponse> getCommitteeMembers(
            @Query("page")    int    page,
            @Query("limit")   int    limit,
            @Query("sort")    String sort,
            @Query("groupId") String groupId,
            @Query("cId")     String committeeId
    );

    @GET("donationslikes")
    Call<AllLikesResponse> getDonationLikes(
            @Header("groupid") String groupId,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("donations") String donations
    );

    /**
     * getForums, getAdminFeeds, getOfferings and getRequirements page by the _id cursor together
     * with limit, with no page number.
     */
    @GET("forum/feeds")
    Call<ForumFeedResponse> getForums(
            @Header("groupid") String     groupId,
            @Query("sort")     String     sort,
            @Query("limit")    int        limit,
            @Query("_id")      String     forumId
    );

    /**
     * Accepting and rejecting join requests are PUTs under group/ whose only input is the map
     * body, so the group and user must both be identified inside it.
     */
    @PUT("group/reject/request")
    Call<RequestAcceptReject> rejectJoinRequest(@Body HashMap<String, Object> body);

    @GET("eventlikes")
    Call<AllLikesResponse> getEventLikes(
            @Header("groupid") String groupId,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("eventId") String eventId
    );

    @POST("requirementslikes")
    Call<FeedItem2> likeRequirement(@Header("groupid") String groupId, @Body FeedFilter filter);

    @PUT("folders/{id}")
    Call<Folder> updateFolder(
            @Header("groupid") String groupId,
            @Path("id") String folderId,
            @Body HashMap<String, Object> body
    );

    @POST("sponsors")
    Call<SponsorData> createSponsor(
            @Header("groupid") String groupId,
            @Body HashMap<String, Object> data
    );

    @POST("auth/resendOtp")
    Call<LoginResponse> resendOtp(@Body HashMap<String, Object> body);

    @GET("admin/postlikes")
    Call<AllLikesResponse> getPostAdminLikes(
            @Header("groupid") String groupId,
            @Query("sort")   String sort,
            @Query("page")   int    page,
            @Query("limit")  int    limit,
            @Query("postId") String postId
    );

    @GET("jobs/post/attachments")
    Call<GroupDbDetailsResponse> getJobAttachments(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    /**
     * Logout is a POST that sends a map body and decodes into LogOutResponse.
     */
    @POST("auth/logout")
    Call<LogOutResponse> logout(@Body HashMap<String, Object> body);

    @PUT("group/invite/reject/{groupId}")
    Call<RequestAcceptReject> rejectInvite(@Path("groupId") String groupId);

    /**
     * Folders are deleted under admin/feeds/attachments/folder, while createFolder and
     * updateFolder use the folders path; moving one of these methods must keep its own path.
     */
    @DELETE("admin/feeds/attachments/folder/{id}")
    Call<Folder> deleteFolder(@Header("groupid") String groupId, @Path("id") String folderId);

    @PUT("notification/readById/{id}")
    Call<Object> markNotificationRead(@Path("id") String id);

    @DELETE("donationscomments/{id}")
    Call<Object> deleteDonationComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId
    );

    /**
     * No body is declared, so Retrofit sends an empty PUT body and the group id in the path is the
     * only input.
     */
    @PUT("group/roletouser/update/{groupId}")
    Call<GroupMember2> updateRoleToUser(@Path("groupId") String groupId);

    @DELETE("deals/{id}")
    Call<Object> deleteDeal(
            @Header("groupid") String groupId,
            @Path("id") String dealId
    );

    @PUT("user/update/college")
    Call<ProfileResponse> updateCollege(@Body HashMap<String, Object> body);

    /** Uploads a raw body to an absolute URL. */
    @PUT
    Call<Void> uploadFile(@Url String url, @Body RequestBody body);

    /**
     * Unlike the other notification writes, this one is scoped by the groupid header and decodes
     * into DataResponse.
     */
    @PUT("notification/readBy/section")
    Call<DataResponse> markSectionRead(
            @Header("groupid") String groupId,
            @Body HashMap<String, Object> body
    );

    @POST("requirementscomments")
    Call<Activity2> createRequirementComment(@Header("groupid") String groupId, @Body PostRequest body);

    @PUT("bookmark/remove")
    Call<FeedBookmark> removeBookmark(
            @Header("groupid") String groupId,
            @Body FeedFilter filter
    );

    @DELETE("implinks/{id}")
    Call<Object> deleteImplink(
            @Header("groupid") String groupId,
            @Path("id") String id
    );

    @GET("forum/feeds/attachments")
    Call<GroupDbDetailsResponse> getForumFeedAttachments(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    /**
     * The search term goes in the s query key; null search or industry values are simply omitted.
     */
    @GET("productservices")
    Call<ProductServicesResponse> searchProductServices(
            @Query("s")        String search,
            @Query("industry") String industry
    );

    @PUT("user/update/work")
    Call<ProfileResponse> updateWork(@Body WorkExperience work);

    /**
     * Industry search always sends page and limit, while s and sort are dropped when null.
     */
    @GET("industry")
    Call<IndustryDomainResponse> searchIndustries(
            @Query("s")     String search,
            @Query("sort")  String sort,
            @Query("page")  int    page,
            @Query("limit") int    limit
    );

    @POST("eventcomments")
    Call<Activity2> createEventComment(
            @Header("groupid") String groupId,
            @Body PostRequest request
    );

    /**
     * isPublished and isGroupSearchable are primitive booleans and always appear in the query;
     * status and s are omitted when null.
     */
    @GET("group/all/search")
    Call<GroupSearchResponse> searchGroups(
            @Query("page")              int     page,
            @Query("limit")             int     limit,
            @Query("isPublished")       boolean isPublished,
            @Query("status")            String  status,
            @Query("s")                 String  search,
            @Query("isGroupSearchable") boolean isGroupSearchable
    );

    @DELETE("forum/post/{id}")
    Call<Object> deleteForumPost(@Header("groupid") String groupId, @Path("id") String id);

    @GET("offeringcomments")
    Call<CommentResponse> getOfferingComments(
            @Header("groupid")  String groupId,
            @Query("offerings") String offerings,
            @Query("sort")      String sort,
            @Query("limit")     int    limit,
            @Query("commentId") String commentId,
            @Query("loadType")  String loadType
    );

    @POST("requirements")
    Call<FeedPost> createRequirement(@Header("groupid") String groupId, @Body PostRequest request);

    @PUT("offerings/{id}")
    Call<Object> updateOffering(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest request);

    /**
     * Both the group and the phone number travel as query values, so a null for either drops that
     * key instead of failing.
     */
    @GET("group/user/status/ingroup")
    Call<GroupMember2> getUserStatusInGroup(
            @Query("groupId")     String groupId,
            @Query("phoneNumber") String phoneNumber
    );

    @GET("forum/post/{id}")
    Call<Event2> getForumPost(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * Reads the pending join-request count for the group in the path and decodes into
     * PendingRequest.
     */
    @GET("group/pending/request/count/{groupId}")
    Call<PendingRequest> getPendingRequestCount(@Path("groupId") String groupId);

    @POST("donationslikes")
    Call<FeedItem2> likeDonation(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("admin/feeds")
    Call<AdminFeedsResponse> getAdminFeeds(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("limit")    int    limit,
            @Query("_id")      String id
    );

    @PUT("jobcomments/{id}")
    Call<Activity2> updateJobComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest body
    );

    /**
     * The trailing slash is part of the path as written, so the request URL ends in ".../post/".
     */
    @PUT("groupall/feeds/reminder/post/")
    Call<Object> sendFeedReminder(@Header("groupid") String groupId, @Body HashMap<String, Object> body);

    @POST("user/updatebasic")
    Call<ProfileResponse> updateBasicInfo(@Body HashMap<String, Object> body);

    @PUT("events/{id}")
    Call<Object> updateEvent(@Header("groupid") String groupId, @Path("id") String eventId, @Body PostRequest request);

    @PUT("admin/postlikes/remove")
    Call<FeedItem2> removePostAdminLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("requirements/post/links")
    Call<GroupDbLinkResponse> getRequirementLinks(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    /**
     * getGroupFeeds and getSearchedFeeds call the same groupall/feeds path; this one narrows by
     * createdBy and tag, the other by the s search term, and any null string among them is
     * dropped.
     */
    @GET("groupall/feeds")
    Call<GroupFeedsResponse> getGroupFeeds(
            @Header("groupid")   String   groupId,
            @Query("sort")       String   sort,
            @Query("limit")      int      limit,
            @Query("createTime") String   createTime,
            @Query("createdBy")  String   createdBy,
            @Query("tag")        String   tag,
            @Query("feedType")   String[] feedType
    );

    @PUT("requirements/{id}")
    Call<Object> updateRequirement(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest request);

    @GET("events/{id}")
    Call<Event2> getEvent(@Header("groupid") String groupId, @Path("id") String eventId);

    @GET("eventcomments")
    Call<CommentResponse> getEventComments(
            @Header("groupid") String groupId,
            @Query("eventId") String eventId,
            @Query("sort") String sort,
            @Query("limit") int limit,
            @Query("commentId") String commentId,
            @Query("loadType") String loadType
    );

    @DELETE("addresses/{id}")
    Call<Object> deleteAddress(
            @Header("groupid") String groupId,
            @Path("id") String id
    );

    @POST("offerings")
    Call<FeedPost> createOffering(@Header("groupid") String groupId, @Body PostRequest request);

    @PUT("group/activate/{groupId}")
    Call<GroupInfo> activateGroup(@Path("groupId") String groupIdPath);

    /**
     * getGroupUsers and searchGroupUsers call the same group/users/search path; this one orders
     * results by sort and sortField, the other filters by role, search text, location, industry
     * and dynamicForm.
     */
    @GET("group/users/search")
    Call<HomeResponse> getGroupUsers(
            @Query("page")       int      page,
            @Query("limit")      int      limit,
            @Query("groupId")    String   groupId,
            @Query("userStatus") String[] userStatus,
            @Query("sort")       String   sort,
            @Query("sortField")  String   sortField
    );

    @GET("jobs/{id}")
    Call<Event2> getJob(@Header("groupid") String groupId, @Path("id") String id);

    @GET("admin/feeds/attachments/byfolder")
    Call<GroupDbDetailsResponse> getFolderAttachments(
            @Header("groupid")  String groupId,
            @Query("sort")       String sort,
            @Query("page")       int    page,
            @Query("limit")      int    limit,
            @Query("folderId")   String folderId,
            @Query("fileStatus") String fileStatus
    );

    @PUT("user/profile/image/update")
    Call<ProfileResponse> updateProfileImage(@Body HashMap<String, Object> body);

    @POST("addresses")
    Call<ContactDetails> createAddress(
            @Header("groupid") String groupId,
            @Body ContactDetails details
    );

    @PUT("postadmin/{id}")
    Call<Object> updatePostAdmin(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest request);

    @PUT("group/accept/request")
    Call<RequestAcceptReject> acceptJoinRequest(@Body HashMap<String, Object> body);

    @PUT("joblikes/remove")
    Call<FeedItem2> removeJobLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @PUT("forum/postlikes/remove")
    Call<FeedItem2> removeForumPostLike(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("file/putObject")
    Call<FileUploadResponse> getFileUploadUrl(
            @Query("key") String key,
            @Query("fileType") String fileType,
            @Query("mimeType") String mimeType
    );

    @DELETE("jobs/{id}")
    Call<Object> deleteJob(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * attend is a string query value, omitted when null, that is sent next to eventId to select
     * attendance entries.
     */
    @GET("event-attendance")
    Call<AllLikesResponse> getEventAttendance(
            @Header("groupid") String groupId,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("eventId") String eventId,
            @Query("attend") String attend
    );

    @POST("donationscomments")
    Call<Activity2> createDonationComment(
            @Header("groupid") String groupId,
            @Body PostRequest request
    );

    @PUT("addresses/{id}")
    Call<ContactDetails> updateAddress(
            @Header("groupid") String groupId,
            @Path("id") String id,
            @Body ContactDetails details
    );

    @POST("group/invite/user")
    Call<Object> inviteUser(@Body HashMap<String, Object> body);

    @GET("joblikes")
    Call<AllLikesResponse> getJobLikes(
            @Header("groupid") String groupId,
            @Query("sort")  String sort,
            @Query("page")  int    page,
            @Query("limit") int    limit,
            @Query("job")   String job
    );

    @GET("offerings/post/links")
    Call<GroupDbLinkResponse> getOfferingLinks(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    @POST("offeringcomments")
    Call<Activity2> createOfferingComment(@Header("groupid") String groupId, @Body PostRequest body);

    @GET("group/industries/{groupId}")
    Call<IndustryDomainResponse> getGroupIndustries(@Path("groupId") String groupId);

    @GET("forum/postcomments")
    Call<CommentResponse> getForumPostComments(
            @Header("groupid")  String groupId,
            @Query("postId")    String postId,
            @Query("sort")      String sort,
            @Query("limit")     int    limit,
            @Query("commentId") String commentId,
            @Query("loadType")  String loadType
    );

    @POST("productservices")
    Call<Industry> addProductService(@Body HashMap<String, Object> body);

    @DELETE("user/remove/highschool/{id}")
    Call<ProfileResponse> removeHighSchool(@Path("id") String id);

    /**
     * Returns the block state for the userId query value, the same key used by unblockUser.
     */
    @GET("block")
    Call<BlockStatus> getBlockStatus(@Header("groupid") String groupId, @Query("userId") String userId);

    @GET("paymentdonations/{id}")
    Call<Event2> getPaymentDonation(@Header("groupid") String groupId, @Path("id") String donationId);

    @POST("joblikes")
    Call<FeedItem2> likeJob(@Header("groupid") String groupId, @Body FeedFilter filter);

    /**
     * The app version travels in an app_version header; a null value makes Retrofit leave the
     * header off.
     */
    @GET("user/me")
    Call<ProfileResponse> getCurrentUser(@Header("app_version") String appVersion);

    @GET("sponsors")
    Call<SponsorResponse> getSponsors(
            @Header("groupid")   String groupId,
            @Query("sort")       String sort,
            @Query("limit")      int    limit,
            @Query("createTime") String createTime
    );

    @DELETE("events/{id}")
    Call<Object> deleteEvent(@Header("groupid") String groupId, @Path("id") String eventId);

    @POST("forum/postlikes")
    Call<FeedItem2> likeForumPost(@Header("groupid") String groupId, @Body FeedFilter filter);

    /**
     * No body is declared, so an empty PUT body is sent and the request carries no parameters.
     */
    @PUT("notification/isUpdate/count")
    Call<Object> resetNotificationUpdateCount();

    @GET("deals/{id}")
    Call<Deal> getDeal(
            @Header("groupid") String groupId,
            @Path("id") String dealId
    );

    @POST("admin/postcomments")
    Call<Activity2> createPostAdminComment(
            @Header("groupid")        String      groupId,
            @Body PostRequest body
    );

    /**
     * Visibility is set through a map body with no group header or path, and decodes into
     * GroupMember2.
     */
    @PUT("group/user/isMobileVisible")
    Call<GroupMember2> updateMobileVisibility(@Body HashMap<String, Object> body);

    @POST("forum/discussion")
    Call<FeedEntry> createForumDiscussion(
            @Header("groupid") String groupId,
            @Body PostRequest body
    );

    @GET("requirementslikes")
    Call<AllLikesResponse> getRequirementLikes(
            @Header("groupid")     String groupId,
            @Query("sort")         String sort,
            @Query("page")         int    page,
            @Query("limit")        int    limit,
            @Query("requirements") String requirements
    );

    @POST("user/add/highschool")
    Call<ProfileResponse> addHighSchool(@Body HashMap<String, Object> body);

    @DELETE("contacts/{id}")
    Call<Object> deleteContact(
            @Header("groupid") String groupId,
            @Path("id") String id
    );

    @GET("forum/postlikes")
    Call<AllLikesResponse> getForumPostLikes(
            @Header("groupid") String groupId,
            @Query("sort")   String sort,
            @Query("page")   int    page,
            @Query("limit")  int    limit,
            @Query("postId") String postId
    );

    @DELETE("offeringcomments/{id}")
    Call<Object> deleteOfferingComment(@Header("groupid") String groupId, @Path("id") String commentId);

    @GET("donationscomments")
    Call<CommentResponse> getDonationComments(
            @Header("groupid") String groupId,
            @Query("donations") String donations,
            @Query("sort") String sort,
            @Query("limit") int limit,
            @Query("commentId") String commentId,
            @Query("loadType") String loadType
    );

    @PUT("groupall/feeds/unpin/{id}")
    Call<Object> unpinFeed(@Header("groupid") String groupId, @Path("id") String id);

    @DELETE("block")
    Call<Object> unblockUser(@Header("groupid") String groupId, @Query("userId") String userId);

    @GET("sponsors/{id}")
    Call<SponsorData> getSponsor(
            @Header("groupid") String groupId,
            @Path("id") String sponsorId
    );

    @DELETE("requirements/{id}")
    Call<Object> deleteRequirement(@Header("groupid") String groupId, @Path("id") String id);

    @DELETE("paymentdonations/{id}")
    Call<Object> deletePaymentDonation(@Header("groupid") String groupId, @Path("id") String donationId);

    @DELETE("forum/discussion/{id}")
    Call<Object> deleteForumDiscussion(@Header("groupid") String groupId, @Path("id") String id);

    /**
     * Reads the group's form definition into DynamicFormHolder; updateDynamicForm writes to
     * group/user/dynamicform, a different path.
     */
    @GET("group/dynamic/form/{groupId}")
    Call<DynamicFormHolder> getDynamicForm(@Path("groupId") String groupId);

    @PUT("sponsors/{id}")
    Call<SponsorData> updateSponsor(
            @Header("groupid") String groupId,
            @Path("id") String sponsorId,
            @Body HashMap<String, Object> data
    );

    @DELETE("offerings/{id}")
    Call<Object> deleteOffering(@Header("groupid") String groupId, @Path("id") String id);

    @POST("offeringlikes")
    Call<FeedItem2> likeOffering(@Header("groupid") String groupId, @Body FeedFilter filter);

    /**
     * role and userStatus are arrays, each element becoming its own parameter; s, location,
     * industry and dynamicForm are omitted when null.
     */
    @GET("group/users/search")
    Call<HomeResponse> searchGroupUsers(
            @Query("page")        int      page,
            @Query("limit")       int      limit,
            @Query("groupId")     String   groupId,
            @Query("userStatus")  String[] userStatus,
            @Query("role")        String[] role,
            @Query("s")           String   search,
            @Query("location")    String   location,
            @Query("industry")    String   industry,
            @Query("dynamicForm") String   dynamicForm
    );

    @PUT("forum/discussion/{id}")
    Call<Object> updateForumDiscussion(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest body);

    @DELETE("jobcomments/{id}")
    Call<Object> deleteJobComment(@Header("groupid") String groupId, @Path("id") String commentId);

    @GET("group/user/byId?")
    Call<GroupUserResponse> getGroupUser(@Query("groupId") String groupId, @Query("userId") String userId);

    @PUT("notification/read/commentlikes")
    Call<Object> markCommentLikesRead(@Body HashMap<String, Object> body);

    /**
     * The settings are sent as an untyped map against the group in the path, and the reply decodes
     * into Object.
     */
    @PUT("group/user/notification/setting/{groupId}")
    Call<Object> updateNotificationSettings(@Path("groupId") String groupId, @Body HashMap<String, Object> body);

    @GET("group/{groupId}")
    Call<Group> getGroup(@Path("groupId") String groupId);

    @PUT("group/join/{groupId}")
    Call<RequestAcceptReject> joinGroup(@Path("groupId") String groupId, @Body HashMap<String, Object> body);

    @PUT("offeringcomments/{id}")
    Call<Activity2> updateOfferingComment(
            @Header("groupid") String groupId,
            @Path("id") String commentId,
            @Body PostRequest body
    );

    /**
     * The group id is a query value here, and any of the four strings is dropped from the URL when
     * null.
     */
    @GET("master-tags-groups")
    Call<TagListResponse> getMasterTags(
            @Query("sort")        String sort,
            @Query("status")      String status,
            @Query("tagPostType") String tagPostType,
            @Query("groupId")     String groupId
    );

    @DELETE("forum/postcomments/{id}")
    Call<Object> deleteForumPostComment(@Header("groupid") String groupId, @Path("id") String commentId);

    @POST("event-attendance")
    Call<FeedItem2> addEventAttendance(@Header("groupid") String groupId, @Body FeedFilter filter);

    @GET("jobs/filter/tags")
    Call<TagListResponse> getJobTags(@Header("groupid") String groupId, @Query("sort") String sort);

    @POST("forum/post")
    Call<FeedEntry> createForumPost(@Header("groupid") String groupId, @Body PostRequest body);

    @PUT("group/user/notworking")
    Call<Object> updateNotWorking(@Body HashMap<String, Object> body);

    @GET("groupall/feeds")
    Call<GroupFeedsResponse> getSearchedFeeds(
            @Header("groupid")   String   groupId,
            @Query("sort")       String   sort,
            @Query("limit")      int      limit,
            @Query("createTime") String   createTime,
            @Query("feedType")   String[] feedType,
            @Query("s")          String   search
    );

    @GET("offerings")
    Call<RequirementsResponse> getOfferings(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("limit")    int    limit,
            @Query("_id")      String id
    );

    @POST("forum/postcomments")
    Call<Activity2> createForumPostComment(@Header("groupid") String groupId, @Body PostRequest body);

    @GET("requirements/filter/tags")
    Call<TagListResponse> getRequirementTags(@Header("groupid") String groupId, @Query("sort") String sort);

    @DELETE("user/remove/work/{id}")
    Call<ProfileResponse> removeWork(@Path("id") String id);

    @PUT("forum/post/{id}")
    Call<Object> updateForumPost(@Header("groupid") String groupId, @Path("id") String id, @Body PostRequest body);

    @PUT("paymentdonations/{id}")
    Call<Object> updatePaymentDonation(@Header("groupid") String groupId, @Path("id") String donationId, @Body PostRequest request);

    @GET("offerings/post/attachments")
    Call<GroupDbDetailsResponse> getOfferingAttachments(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("page")     int    page,
            @Query("limit")    int    limit
    );

    @GET("requirements")
    Call<RequirementsResponse> getRequirements(
            @Header("groupid") String groupId,
            @Query("sort")     String sort,
            @Query("limit")    int    limit,
            @Query("_id")      String id
    );

    /**
     * The body maps each key to a list of DynamicFormField, so one request can carry several
     * fields under each key.
     */
    @PUT("group/user/dynamicform/{groupId}")
    Call<Object> updateDynamicForm(
            @Path("groupId") String groupId,
            @Body HashMap<String, List<DynamicFormField>> body
    );

    /**
     * Creates a folder from an untyped map body, scoped by the groupid header, and decodes the
     * reply into Folder.
     */
    @POST("folders")
    Call<Folder> createFolder(@Header("groupid") String groupId, @Body HashMap<String, Object> body);
}
