// Stand-in for zhy's Highlight library zhy.com.highlight.HighLight (not served by any registry). The
// tree only declares fields of this type and never creates one, so it needs no members.
package zhy.com.highlight;

public class HighLight {
}
