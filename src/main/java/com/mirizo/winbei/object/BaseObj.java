package com.mirizo.winbei.object;

import com.mirizo.winbei.db.Column;
import com.mirizo.winbei.db.PrimaryKey;
import com.mirizo.winbei.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base for stored entities. The public id is the primary key, mapped to column "id".
 */
public abstract class BaseObj implements Serializable,
		Comparable<BaseObj> {
	private static final long serialVersionUID = 1L;
	protected static final String NULL = "";

	/**
	 * <b>Description:</b> primary key
	 * */
	@PrimaryKey
	@Column(name = "id")
	public int id;

	public BaseObj(){}

	/**
	 * <b>Description:</b> check the input JSONObject is null
	 * 
	 * @param obj
	 * @throws DataInvalidException
	 * */
	public BaseObj(JSONObject obj) throws DataInvalidException {
		// A null source fails here, before any subclass constructor reads a field.
		if (null == obj)
			throw new DataInvalidException();
	}

	/**
	 * <b>Description:</b> check whether the input int is zero
	 * 
	 * @param i
	 * */
	protected boolean checkNull(int i) {
		return i == 0;
	}

	protected boolean checkNull(String s) {
		// Null and the empty string both count as missing. Whitespace does not.
		return s == null || s.equals(NULL);
	}

	/**
	 * <b>Description:</b> check whether the object is valid
	 * */
	public abstract boolean checkValid();

	@Override
	public int compareTo(BaseObj another) {
		// Every pair compares equal, so a stable sort keeps the incoming order.
		return 0;
	}
}
