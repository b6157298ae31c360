/*
 * Turns a play-music API response into a browsable tree or a failure. When data is present, it
 * builds category, group and channel nodes, three levels under an unnamed root, in the order the
 * API lists them. It then wraps the root in a MusicTree inside DataSuccess, and data wins even
 * when an error is also set. Otherwise an error becomes a FailureResult through ErrorStateMapper,
 * and a response with neither gives UnknownLoadError.
 */
package app.parcel.route;

import android.content.Context;
import android.net.Uri;

import app.browser.DataSuccess;
import app.browser.ApiResponse;
import app.browser.ErrorStateMapper;
import app.browser.FailureResult;
import app.browser.UnknownLoadError;
import app.captions.ApiException;

import com.fenriro.sdk.garnerex.mubert.Category;
import com.fenriro.sdk.garnerex.mubert.Channel;
import com.fenriro.sdk.garnerex.mubert.Data;
import com.fenriro.sdk.garnerex.mubert.GetPlayMusicResponse;
import com.fenriro.sdk.garnerex.mubert.Group;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import u7.MusicNode;
import u7.MusicTree;

public final class MusicResponseMapper implements ResponseMapper {
    public final ErrorStateMapper repository;
    public final Context context;

    public MusicResponseMapper(ErrorStateMapper repository, Context context) {
        repository.getClass();
        context.getClass();
        this.repository = repository;
        this.context = context;
    }

    @Override
    public final ApiResponse map(Object response) {
        // Any other response type fails this cast with ClassCastException.
        GetPlayMusicResponse playMusicResponse = (GetPlayMusicResponse) response;
        playMusicResponse.getClass();
        Data data = playMusicResponse.getData();
        com.fenriro.sdk.garnerex.mubert.Error error = playMusicResponse.getError();
        if (data != null) {
            CategoryType categoryType = CategoryType.CATEGORY;
            Uri uri = Uri.EMPTY;
            uri.getClass();
            // The root is a placeholder with id 0, an empty name, empty artwork and no parent.
            // Each category points back to it as parent.
            TrackCategory rootCategory = new TrackCategory(0, "", categoryType, uri, null);
            MusicNode rootNode = new MusicNode(rootCategory);
            List categories = data.getCategories();
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                Category apiCategory = (Category) iterator.next();
                int categoryId = apiCategory.getId();
                String categoryName = apiCategory.getName();
                CategoryType categoryType2 = CategoryType.CATEGORY;
                // Each category and group draws its own random icon, so the same data gets
                // different artwork on each call. Channels get Uri.EMPTY instead.
                Uri artwork = ArtworkUtils.randomArtworkUri(context);
                TrackCategory trackCategory = new TrackCategory(categoryId, categoryName, categoryType2, artwork, rootCategory);
                MusicNode categoryNode = new MusicNode(trackCategory);
                Iterator groupIterator = apiCategory.getGroups().iterator();
                while (groupIterator.hasNext()) {
                    Group apiGroup = (Group) groupIterator.next();
                    int groupId = apiGroup.getGroupId();
                    String groupName = apiGroup.getName();
                    CategoryType groupType = CategoryType.GROUPS;
                    Uri groupArtwork = ArtworkUtils.randomArtworkUri(context);
                    TrackCategory groupCategory = new TrackCategory(groupId, groupName, groupType, groupArtwork, trackCategory);
                    MusicNode groupNode = new MusicNode(groupCategory);
                    Iterator channelIterator = apiGroup.getChannels().iterator();
                    while (channelIterator.hasNext()) {
                        Channel apiChannel = (Channel) channelIterator.next();
                        int channelId = apiChannel.getId();
                        String channelName = apiChannel.getName();
                        CategoryType channelType = CategoryType.TRACKS;
                        Uri channelUri = Uri.EMPTY;
                        channelUri.getClass();
                        // Channels are the leaves, typed TRACKS, and link to their group as
                        // parent.
                        TrackCategory channelCategory = new TrackCategory(channelId, channelName, channelType, channelUri, groupCategory);
                        MusicNode channelNode = new MusicNode(channelCategory);
                        List currentTrackNodes = groupNode.children;
                        // plus returns a new list, so children is reassigned on each append rather
                        // than changed in place.
                        groupNode.children = CollectionsKt.plus(currentTrackNodes, channelNode);
                    }
                    categoryNode.children = CollectionsKt.plus(categoryNode.children, groupNode);
                }
                rootNode.children = CollectionsKt.plus(rootNode.children, categoryNode);
            }
            MusicTree musicTree = new MusicTree(rootNode);
            // An empty category list still succeeds, with a root that has no categories added.
            return new DataSuccess(musicTree);
        } else if (error != null) {
            int code = error.getCode();
            String text = error.getText();
            ApiException apiException = new ApiException(code, text);
            this.repository.getClass();
            // Only the API error's code and text reach the mapper, and fromStatusCode decides the
            // failure state from them.
            FailureResult failure = new FailureResult(ErrorStateMapper.fromStatusCode(apiException));
            return failure;
        } else {
            FailureResult failure2 = new FailureResult(new UnknownLoadError());
            return failure2;
        }
    }
}
