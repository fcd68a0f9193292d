package torbevo.NC2012;

/**
 * MenuData.java
 * The model class for the menu data
 */

public class MenuData
{
	/**
	 * Fields start as empty strings, so the getters return "" rather than null until a value is
	 * set. The menu order is kept as a String.
	 */
	private String mMenyName      = "";
	private String mMenuOrder     = "";
	private String mDisplayName   = "";

	/**
	 * @return the mMenyName
	 */
	public String getMenuName() {
		return mMenyName;
	}

	/**
	 * @param menuName the mMenyName to set
	 */
	public void setMenuName(String menuName) {
		this.mMenyName = menuName;
	}

	/**
	 * @return the mMenuOrder
	 */
	public String getMenuOrder() {
		return mMenuOrder;
	}

	/**
	 * @param menuorder the mMenuOrder to set
	 */
	public void setMenuOrder(String menuorder) {
		this.mMenuOrder = menuorder;
	}

	/**
	 * @return the mDisplayName
	 */
	public String getmDisplayName() {
		return mDisplayName;
	}

	/**
	 * @param mDisplayName the mDisplayName to set
	 */
	public void setmDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}
	
}
