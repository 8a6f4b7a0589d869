/*
 * Stores images and strings in MIDP record stores, one store per name. saveImage writes an image's
 * name, width, height and ARGB pixel ints into record 1 of the store named after the image.
 * loadImage decodes the first record holding data in that store back into an Image. appendString
 * and readString keep strings as raw records, read back by a zero-based index. Each method opens
 * its own store and creates it if absent, so the methods need no call order.
 */
package com.elmerio.promotion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ImageStore
{
    /**
     * Set only by saveImage; loadImage declares a local store that hides this field.
     */
    private RecordStore store;

    /**
     * Returns true once the record is written and false when pixel reading or record writing
     * fails. It throws IllegalArgumentException when a dimension is negative.
     */
    public final boolean saveImage(String p_imageName, Image p_image)
    {
        try
        {
            // open or create a RecordStore and save an image
            store = RecordStore.openRecordStore(p_imageName, true);

            // get image dimensions
            int imageWidth = p_image.getWidth();
            int imageHeight = p_image.getHeight();

            // check arguments
            if((p_image != null) && (imageWidth >= 0) && (imageHeight >= 0))
            {
                // buffer for the image's pixel data
                int pixelValueArray[] = new int[imageWidth * imageHeight];
                
                try
                {
                    // The scan length equals the width, so row y starts at offset y*width, giving
                    // a row-major array with no gaps.
                    p_image.getRGB(pixelValueArray, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                }
                catch(Exception exc)
                {
                    // arguments out of bounds
                    store.closeRecordStore();
                    return false;
                }

                // write to record store
                try
                {
                    // The record layout, which loadImage reads back in this order, is a two-byte
                    // length and the UTF-8 name, then width and height as 4-byte ints, then one
                    // int per pixel. A 10x10 image named "logo" takes 2+4+8+400 = 414 bytes.
                    ByteArrayOutputStream byte_os = new ByteArrayOutputStream();
                    DataOutputStream data_os = new DataOutputStream(byte_os);

                    // write image name and size
                    data_os.writeUTF(p_imageName);
                    data_os.writeInt(imageWidth);
                    data_os.writeInt(imageHeight);

                    // write image
                    for(int i = 0; i < pixelValueArray.length; i++)
                    {
                        data_os.writeInt(pixelValueArray[i]);
                    }

                    byte[] byteData = byte_os.toByteArray();

                    // add item to store, or replace the one saved before under this name
                    if(store.getNumRecords() > 0)
                    {
                        // An image only ever goes into record 1, so saving again under the same
                        // name replaces the earlier image. If record 1 was deleted, setRecord
                        // throws a RecordStoreException and the method returns false.
                        store.setRecord(1, byteData, 0, byteData.length);
                    }
                    else
                    {
                        store.addRecord(byteData, 0, byteData.length);
                    }
                }
                catch(RecordStoreNotFoundException rsnfe)
                {
                    store.closeRecordStore();
                    return false;
                }
                catch(RecordStoreException rse)
                {
                    store.closeRecordStore();
                    return false;
                }
                catch(IOException ioe)
                {
                    store.closeRecordStore();
                    return false;
                }
            }
            else
            {
                throw new IllegalArgumentException("Check arguments");
            }
            store.closeRecordStore();
            return true;
        }
        catch(RecordStoreException recordstoreexception)
        {
            // Reached when opening or closing the store fails; the method then falls through to
            // return false.
            recordstoreexception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the store is empty or reading fails.
     */
    public final Image loadImage(String p_imageName, int p_imageIndex_x, int p_imageIndex_y)
    {
        try
        {
            // open or create a RecordStore and read an image
            RecordStore store = RecordStore.openRecordStore(p_imageName, true);

            try
            {
                // number of records in store
                int numRecords = store.getNumRecords();

                // read record from store
                int i = 1;
                // Record ids start at 1, so the loop visits 1 through numRecords and returns at
                // the first record with data. getRecord returns null for a record with no data.
                while(i < (numRecords + 1))
                {
                    if(store.getRecord(i) != null)
                    {
                        int[] pixelValueArray;

                        // read from specific record number
                        byte[] byte_data = store.getRecord(i);
                        ByteArrayInputStream byte_in = new ByteArrayInputStream(byte_data);
                        DataInputStream data_in = new DataInputStream(byte_in);

                        // read image name and size
                        String loadedImageName = data_in.readUTF();
                        int loadedImageWidth = data_in.readInt();
                        int loadedImageHeight = data_in.readInt();

                        // extract loadedImageName string length
                        int loadedImageNameLength = loadedImageName.getBytes().length;

                        // get pixel array length
                        // (length of data - length of image name - short for image name length - two ints for the size) / int for pixel data
                        pixelValueArray = new int[(byte_data.length - loadedImageNameLength - 2 - 8) / 4];

                        // read all image pixels
                        for(int a = 0; a < pixelValueArray.length; a++)
                        {
                            // The array length subtracts the name bytes, the two-byte UTF length
                            // and the two size ints from the record length. For the 414-byte
                            // record above, (414-4-2-8)/4 = 100 pixels. This matches the layout
                            // when the name's default-encoding bytes equal its UTF-8 bytes, as for
                            // ASCII names.
                            pixelValueArray[a] = data_in.readInt();
                        }

                        // build the image at its saved size from the pixel data
                        Image loadedImage = Image.createRGBImage(pixelValueArray, loadedImageWidth, loadedImageHeight, true);

                        // clean up
                        byte_in.reset();
                        data_in.close();
                        // The image was built with processAlpha true, so each saved pixel's alpha
                        // byte keeps its transparency.
                        return loadedImage;
                    }
                    i++;
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
                return null;
            }
            catch(RecordStoreException rse)
            {
                rse.printStackTrace();
                return null;
            }
            finally
            {
                // Also runs after each return in the try, so the store is closed whether an image
                // or null results.
                store.closeRecordStore();
            }
        }
        catch(RecordStoreException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each call adds a new record, with ids growing from 1. While no records are deleted, the
     * string appended n-th (counting from zero) is read back by readString with id n. The bytes
     * use the platform default encoding, as readString's decoding does.
     */
    public static void appendString(String data , String file )
    {
        try
        {
             RecordStore rs = RecordStore.openRecordStore(file, true);
             byte[] raw = data.getBytes();
             try
             {
                 rs.addRecord(raw, 0, raw.length);
             }
             finally
             {
                 rs.closeRecordStore();
             }
             
        }

        catch (RecordStoreException rse)
        {
                rse.printStackTrace();
        }

    }

    public static String readString(String file, int id)
    {
        String data = "";
        try
        {
             RecordStore rs = RecordStore.openRecordStore(file, true);
             try
             {
                 // An empty store yields null, while a failure to open or read the store, such as
                 // an id with no record, yields the empty string set above.
                 if(rs.getNumRecords()==0)
                 {
                      return null;
                 }
                 else
                 {
                     // Turns the zero-based id into a record id, so id 0 reads record 1.
                     byte[] recData = rs.getRecord(id+1);
                     data = new String(recData, 0, recData.length);
                 }
             }
             finally
             {
                 rs.closeRecordStore();
             }
        }

        catch (RecordStoreException rse)
        {
                rse.printStackTrace();
        }
        return data;
    }



}
