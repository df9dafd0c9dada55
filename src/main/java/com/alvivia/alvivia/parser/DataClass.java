/*
 * Base for response objects that parse a JSON string into the concrete subclass and copy the
 * result onto the existing instance, so callers fill an object they already hold. Only fields
 * marked @Expose are read during parsing.
 */
package com.alvivia.alvivia.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public abstract class DataClass {
	
    /**
     * 协议返回的状态码
     */
    @Expose
    @SerializedName("status")
    public String code;
    
    /**
     * 协议对应的提示信息
     */
    @Expose
    @SerializedName("msg")
    public String msg;
    
	public void getDataClassFromStr(String data){
		try{
			if(!TextUtils.isEmpty(data))
			{
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
				// Null or empty input skips parsing, and malformed JSON is only printed, so in
				// both cases every field keeps its previous value.
				DataClass dataClass = gson.fromJson(data, this.getClass());
				copy(dataClass);
			}
		}
		catch(JsonSyntaxException e)
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Copy from another DataClass object.
     * 
     * @param dataClassSrc the DataClass object which will be copied from.
     */
    public boolean copy(DataClass dataClassSrc) {
    	
    	if (dataClassSrc != null)
    	{
			this.code = dataClassSrc.code;
			this.msg  = dataClassSrc.msg;
			
	        // getDeclaredFields covers only the source's own class, not its parents, which is why
	        // code and msg are copied by hand above.
	        Field[] fields = dataClassSrc.getClass().getDeclaredFields();
	        for (Field  field : fields) {
	            field.setAccessible(true);  
	            try { 
					field.set(this, field.get(dataClassSrc));
	            } catch (Exception e) {
					e.printStackTrace();
				}
	        }  
    	}
		
		// True only when a source object was given.
		return (dataClassSrc != null);
	}
    
}
