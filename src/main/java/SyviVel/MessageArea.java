package SyviVel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 *  A component that holds multi-line messages.  Embed newline characters
 *  (\n) in the msg to force new lines.
 */

public class MessageArea extends Component
{
    private boolean testing = false;

    /**
     * Computed once at class load as a third of the screen width, e.g. 341 on a 1024-pixel screen.
     */
    private static final int MIN_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width /3;

    private final int ExtraLines = 100;

    String msg;
    Font font;
    FontMetrics fm;
    int strLen;
    int maxWordLen = 0;
    int userWidth  = 0;
    int resizeWidth = -1;   // set after resize is called
    int hFM;
    int YPAD = 3;
	
	/** One Dimension object that can change its size, we will never need
        both this and the super Component size stuff. */
		
	Dimension pSize;
    
	private String lines[];
    private int idx  = 0;
    private int nbrLines = 0;
	
	public void invalidate() 
	{
		// Drops the cached size, so the next size query or paint rebuilds the line layout.
		pSize = null;
    
		if(testing) System.out.println("MA: invalidate");
		super.invalidate();
	}
    
    private void foldString( String s, int lineLen )
	{
		StringTokenizer st = new StringTokenizer(s);
	
		// Fills lines greedily with whitespace-separated words. Needs at least one word, otherwise
		// nextToken() throws. A word wider than lineLen gets a line of its own.
		lines[idx] = st.nextToken();
	
		maxWordLen = fm.stringWidth(lines[idx]);
	
		while( st.hasMoreTokens() ) {
			
			String next = st.nextToken();
			
			int wLen = fm.stringWidth(next);
			
			maxWordLen = (wLen > maxWordLen ? wLen : maxWordLen);
			
			if( fm.stringWidth(lines[idx] + " " + next) <= lineLen)  {
				lines[idx] = lines[idx] + " " + next;
			} else {
				idx++;
				lines[idx] = next;
			}
		}
    }

    public MessageArea( String msg )
	{
		this.msg = msg;
    }
    
    public void paint( Graphics g )
	{
		if(testing) System.out.println("MA: paint");

		if( pSize == null )
			getSpecs();  
	
		int j = 0;
	
		try {
			int x = 0;
			int y = fm.getAscent();
	    
			for( j=0; j<nbrLines; j++) {
				g.drawString(lines[j],x,y);
				y += hFM;
			}
		}catch(Exception e) { System.out.println("paint ex " + e + "\n i="+j+", nbrLines ="+nbrLines); }
    }
    
    public void setTesting(boolean b)
	{ testing = b; }
    
	private synchronized void  getSpecs()
	{
		if(testing) System.out.println("MA: getSpecs " + getFont() + "\n   super size="+super.getSize());

		int lineLen;
	   
		fm = getFontMetrics(getFont());

		hFM = fm.getHeight();
	
		strLen = fm.stringWidth(msg);
    
		lineLen  = userWidth;
    
		if(lineLen == 0) {
			if( resizeWidth > 0 ) { // user has resized
				lineLen = resizeWidth;
			} else {
				lineLen = MIN_WIDTH;
			}

			if(testing) System.out.println("MA.getSpecs() width=0, set to "+lineLen);
		}
	
		// Estimated line count is ceil(strLen/lineLen), so 700 pixels at 300 gives 3. Each explicit
		// line may start one more, so their count is added too.
		nbrLines = (strLen+lineLen-1)/lineLen;

		lines = new String[nbrLines+ExtraLines+new StringTokenizer(msg,"\n").countTokens()];	// won't ever have more new lines then the ExtraLines + computed lines
	
		idx = 0;

		// A newline at index 0 sends the message down the single-fold path, where newlines count
		// as spaces.
		if( msg.indexOf("\n") > 0) {

			StringTokenizer st = new StringTokenizer(msg,"\n");

			while(st.hasMoreTokens()) {

				String s = st.nextToken();

				int sLen = fm.stringWidth(s);

				// While no width is set, lineLen grows to the widest explicit line, so such lines
				// are never folded.
				if(userWidth == 0 && !(resizeWidth > 0) ) { // nbr lines not known yet, change lineLen, set at MIN_WIDTH, else set when resized

					lineLen = Math.max(lineLen, sLen);

					if(testing) System.out.println("MA new lineLen: " + lineLen);
				}
				
				if( sLen <= lineLen) {
					lines[idx++] = s;
				} else {
					foldString(s, lineLen);
					idx++;
				}
			}
			// idx ends one past the last line, so it steps back before nbrLines = idx+1.
			idx--;
		} else {
			foldString(msg, lineLen);
		}

		nbrLines = idx+1;
	
		// YPAD goes only between lines. With 3 lines and hFM 15 this gives 3*18-3 = 51.
		pSize = new Dimension(Math.max(lineLen,maxWordLen), nbrLines*(hFM+YPAD) -YPAD);
	
		if(testing) System.out.println("MA.getSpecs(): new size: "+pSize+
									   "\n   maxWL="+maxWordLen+", lL="+lineLen+", nbrL="+nbrLines+", hFM="+hFM);
    }

	public void setBoundsXXX(Rectangle r)
	{
		if(testing) System.out.println("MA: setBounds() to: "+r);

		super.setBounds(r);
	}

    public Dimension getMinimumSize()
	{
		if(testing) System.out.println("MA: getMinimumSize: " +pSize + ",   super:"+super.getSize());

		if( pSize == null ) // not yet sized
			getSpecs();
		
		if(testing) System.out.println("MA: getMinimumSize " +pSize);
	
		return pSize;
    }
    
	/**
	 * Fixes the wrap width for the next layout rebuild.
	 */
	public void setSize(Dimension size)
	{
		if(testing) System.out.println("MA: setSize() to: "+size);

		pSize = size;

		userWidth = pSize.width;
	}

	public void setSize(int w, int h)
	{
		if(testing) System.out.println("MA: setSize() to: "+w+"x"+h);

		// The first call only moves resizeWidth from -1 to 0. Only later calls record a wrap
		// width.
		if( resizeWidth < 0) // getSpecs() should have set size at MIN_WIDTH the first time
			resizeWidth = 0;
		else
			resizeWidth = w;

		
		super.setSize(w, h);
	}

	/**
	 * Returns the computed text size, not the component's actual bounds.
	 */
	public Dimension getSize()
	{
		if(testing) System.out.println("MA: getSize(): " +pSize + ", super:"+super.getSize());

		if( pSize == null ) // not yet sized
			getSpecs();
	
		return pSize;
	}

	public Dimension getPreferredSize()
	{
		if( pSize == null ) // not yet sized
			getSpecs();

		if(testing) System.out.println("MA: getPreferredSize " +pSize);

		return pSize;
    }
   
	public void setBounds(int x, int y, int width, int height)
	{
		if(testing) System.out.println("MA: setBounds() to: "+x+","+y+"  "+width+"x"+height);
	
		super.setBounds(x, y, width, height);
	}
   
	public boolean isFocusTraversable()
	{ return false; }
}
