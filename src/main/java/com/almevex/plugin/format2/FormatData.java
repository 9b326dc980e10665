package com.almevex.plugin.format2;

/**
 * 기본 Format Data Object 인터페이스
 */
public interface FormatData {

	/**
	 * 이 format 데이터의 이름을 리턴한다.<br>
	 * (ex : Text , Rss , Url)<br>
	 * 
	 * @return format name
	 */
	String getFormatName();
	
	/**
	 * data 가 담고 있는 {@link Item} 을 할당해준다.<br>
	 * 
	 * @param item 할당해 줄 item<br>
	 *        {@link Item}
	 */
	void setItem(Item item);
	
	/**
	 * 이 format 데이터의 format type 을 리턴한다.<br>
	 * 
	 * @return format type
	 */
	int getFormatType();
	
	/**
	 * 객체가 가진 data 를 Item 형태의 xml 로 리턴한다.<br>
	 * 
	 * @return xml 형태로 변환된 Item data
	 */
	String getItemXML();
	
}
