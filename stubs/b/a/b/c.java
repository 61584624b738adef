// Stand-in for the download library's download block (shrunk name b.a.b.c). The replacement moves
// each file in one piece, so it reports no blocks.
package b.a.b;

public class c {
}
