/*
 * Pairs an integer id with a display name and an optional ListData of nested BaseObj items, and
 * orders items by id through compareTo.
 */
package com.mirizo.winbei.object;

public class StringItem extends BaseObj {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private ListData<BaseObj> listData;
	
	public StringItem(){
		
	}
	
	public StringItem(int id, String name){
		setId(id);
		setName(name);
	}

	@Override
	public boolean checkValid() {	
		return false;
	}

	/**
	 * Works only between StringItems, because the cast throws ClassCastException for any other
	 * BaseObj. Ids 3 and 7 compare as negative, so sorting is ascending by id.
	 */
	@Override
	public int compareTo(BaseObj another) {	
		StringItem item = (StringItem)another;
		return Integer.valueOf(id).compareTo(item.getId());
	}

	public int getId() {
		return id;
	}
	
	public ListData<BaseObj> getListData() {
		return listData;
	}

	public String getName() {
		return name;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setListData(ListData<BaseObj> listData) {
		this.listData = listData;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "StringItem [id=" + id + ", name=" + name + ", listData="
				+ listData + "]";
	}

}
