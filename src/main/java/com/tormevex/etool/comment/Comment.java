/*
 * Holds one comment as the comment screens read and show it. Fields marked @Expose are the ones a
 * Gson set to honour that mark would read and write. hot and opraton carry no mark and hold state
 * of the screen itself. The class is Serializable, so a comment can also be passed around whole.
 */
package com.tormevex.etool.comment;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
	/**
	 * Fixed at 1 so stored serialized copies still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private long id;
	@Expose
	private String content;
	@Expose
	private String photoUrl;
	@Expose
	private String targetName;
	@Expose
	private int type;
	@Expose
	private String replyContent;
	@Expose
	private String userName;
	@Expose
	private long createTime;
	@Expose
	private int status;
	@Expose
	private long parentId;
	@Expose
	private int likeCount;
	/**
	 * The target (page) the comment is on.
	 */
	@Expose
	private long pageid;
	@Expose
	private List<String> imglist = new ArrayList<String>();
	@Expose
	private String voiceurl;
	@Expose
	private List<String> postlist = new ArrayList<String>();
	/**
	 * Shown as hot; set by the screen, not the server.
	 */
	private boolean hot;
	/**
	 * 1 once liked here, else 0.
	 */
	private int opraton;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public long getPageid() {
		return pageid;
	}

	public List<String> getImglist() {
		return imglist;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public List<String> getPostlist() {
		return postlist;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	/**
	 * Returns the int flag despite the is prefix. CommentAdapter compares it with 1, and
	 * doAfterSuccessComment stores the like type in it.
	 */
	public int isOpraton() {
		return opraton;
	}

	public void setOpraton(int opraton) {
		this.opraton = opraton;
	}
}
