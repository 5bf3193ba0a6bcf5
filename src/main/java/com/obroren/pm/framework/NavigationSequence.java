/*
 * Keeps a browser-style history of PageableObject entries in a Vector, with currPage as the
 * cursor; -1 means there is no current page. goTo cuts off every entry after the cursor before it
 * appends, so going back and then to a new page drops the old forward history. closeCurrent and
 * remove delete every equal entry, move the cursor down by the number removed at or before it, and
 * then set it to 0 if it fell below 0 while entries remain. gotoPrevious and gotoNext only move
 * the cursor and throw IllegalStateException at either end, so callers check canGoPrevious or
 * canGoNext first.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Vector;

public class NavigationSequence
{

    private Vector pages = new Vector();
    private int currPage = -1;
    private int lastPage = -1;

    void goTo(PageableObject page)
    {
        // Drops every entry after the cursor. On an empty sequence currPage + 1 is 0, so the
        // vector is emptied before the add. Example: [A,B,C] with currPage 0 becomes [A], and
        // goTo(D) then gives [A,D] with currPage 1.
        pages.setSize(currPage + 1);
        pages.addElement(page);
        lastPage = currPage;
        currPage = pages.size() - 1;
    }

    public PageableObject closeCurrent()
    {
        PageableObject ret = null;

        if (currPage >= 0)
        {
            ret = (PageableObject) pages.get(currPage);
            pages.remove(currPage);
            currPage--;

            //remove all duplicate pages
            int i = 0;
            // The index only advances when nothing was removed, so adjacent duplicates are not
            // skipped. Example: [A,B,A,C] with A current at 2 becomes [A,B,C] with cursor 1, then
            // [B,C] with cursor 0, so B is returned.
            while (pages.size() > 0 && i < pages.size())
            {
                if (pages.get(i).equals(ret))
                {
                    pages.remove(i);
                    if (i <= currPage)
                        currPage--;
                }
                else
                    i++;
            }

            // If the cursor fell off the front but entries remain, the first entry becomes
            // current.
            if (currPage < 0)
            {
                if (pages.size() > 0)
                    currPage = 0;
            }

        }

        if (currPage >= 0)
            return (PageableObject) pages.get(currPage);
        else
            return null;
    }

    public PageableObject remove(PageableObject page)
    {
        int i = 0;
        PageableObject ret = null;
        // Counts the removed entries at or before the cursor, and the cursor moves once
        // afterwards. Example: [A,B,A,C] with currPage 3 and page A removes two entries, giving
        // [B,C] with currPage 1, still C.
        int offset = 0;

        // Removing the current page is handled by closeCurrent, which returns the page that
        // becomes current.
        if (page.equals(getCurrent()))
            return closeCurrent();

        while (pages.size() > 0 && i < pages.size())
        {
            if (pages.get(i).equals(page))
            {
                pages.remove(i);
                if (i <= currPage)
                    offset++;
            }
            else
                i++;
        }

        currPage = currPage - offset;

        // Clamped to 0 only while entries remain; an empty list keeps -1 and returns null.
        if (currPage < 0 && pages.size() > 0)
            currPage = 0;
        if (currPage >= 0)
            ret = (PageableObject) pages.get(currPage);

        return ret;
    }

    public void removeAll()
    {
        this.pages.clear();
        currPage = -1;
        lastPage = -1;
    }


    public boolean canGoPrevious()
    {
        return (currPage > 0);
    }

    public PageableObject gotoPrevious()
    {
        if (currPage > 0)
        {
            lastPage = currPage;
            currPage--;
            return (PageableObject) pages.get(currPage);
        }

        throw new IllegalStateException(ResManager.getString("NavigationSequence.prev.err.IllegalState"));
    }

    public boolean canGoNext()
    {
        // When the sequence is empty, currPage is -1 and size - 1 is -1, so this is false.
        return (currPage < pages.size() - 1);
    }

    public PageableObject gotoNext()
    {
        if (currPage < pages.size() - 1)
        {
            lastPage = currPage;
            currPage++;
            return (PageableObject) pages.get(currPage);
        }

        throw new IllegalStateException(ResManager.getString("NavigationSequence.next.err.IllegalState"));
    }

    public PageableObject getCurrent()
    {
        // Returns null while the cursor is -1, that is, while nothing has been visited or
        // everything has been removed.
        if (currPage >= 0)
            return (PageableObject) pages.get(currPage);
        else
            return null;
    }
}
