/*
 * Tree node holding depth, parent, children and row and column ranges, with public getters only
 * for count and offset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

	int depth;
	TreeNode parent;
	boolean leaf;
	int rowStart, rowEnd;
	int colStart, colEnd;
	int span;
	int slots[] = null;
	int offset = 0;
	int count = 0;
	int width;
	List<TreeNode> children = new ArrayList<TreeNode>();

	public int getCount() {
		return count;
	}

	public int getOffset() {
		return offset;
	}
}
