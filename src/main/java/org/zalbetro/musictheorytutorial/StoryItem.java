/*
 * An immutable value holding one list entry's icon source, title, description, target URL, date
 * and type. ListStory builds it, and the adapter and the row tap handler read it.
 */
package org.zalbetro.musictheorytutorial;

public class StoryItem {

    private final String imageUrl;
    private final String title;
    private final String description;
    private final String url;
    /**
     * ListStory always passes "" here.
     */
    private final String date;
    /**
     * The values "html" and "list" decide what a tap opens. Entries of type "none" never become
     * items.
     */
    private final String type;

    //Constructs a new item.
    public StoryItem(String imgUrl, String txtTitle, String txtDescr, String dataUrl, String dataDate, String dataType) {

        this.imageUrl = imgUrl;
        this.title = txtTitle;
        this.description = txtDescr;
        this.url = dataUrl;
        this.date = dataDate;
        this.type = dataType;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
