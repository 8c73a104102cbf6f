/*
 * Holds a name and a postInfo String, each with a plain getter and setter; both start null and
 * accept any value.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

public class ApplicantNeedsEnity implements Serializable{
	private String name;
	private String postInfo;
public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostInfo(){

		return postInfo;
	};

	public void setPostInfo(String postInfo){
		this.postInfo=postInfo;
	};	
}
