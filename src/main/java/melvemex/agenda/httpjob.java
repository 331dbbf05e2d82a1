/*
 * Sends one HTTP request per job object. _poststring, _download2 and _postmultipart each build a
 * URL or a body and pass it to _enviar. _enviar opens the connection on a new thread, stores the
 * success flag, the error text and the response bytes in fields, and then posts "jobdone" with the
 * job as its argument. _initialize has to run first, because the event goes out through the BA it
 * stores. After the event, _getstring and _getinputstream read the stored bytes, and _release
 * empties them.
 */
package melvemex.agenda;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// One HTTP request: sent on a background thread; JobDone(job) is raised on the main thread when it ends.
public class httpjob {
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
private anywheresoftware.b4a.BA ba;
/**
 * Holds the last response body. It starts empty, so _getstring returns "" until a request has
 * ended.
 */
private byte[] _resposta = new byte[0];

/**
 * Must run before any send, because _enviar raises JobDone through the BA stored here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _target) throws Exception{
ba = _ba;
_jobname = _name;
this._target = _target;
return "";
}
/**
 * Sends _text unchanged as UTF-8 bytes under the form-urlencoded content type, so the text must
 * already be in name=value&name=value form.
 */
public String  _poststring(String _link,String _text) throws Exception{
_enviar(_link,"POST","application/x-www-form-urlencoded",_text.getBytes(StandardCharsets.UTF_8));
return "";
}
public String  _download2(String _link,String[] _parameters) throws Exception{
StringBuilder _sb = new StringBuilder(_link);
for (int _i = 0; _i < _parameters.length; _i += 2) {
_sb.append(_i == 0 ? "?" : "&").append(URLEncoder.encode(_parameters[_i],"UTF-8")).append("=").append(URLEncoder.encode(_parameters[_i+1],"UTF-8"));
}
_enviar(_sb.toString(),"GET",null,null);
return "";
}
/**
 * Builds the whole body in memory before sending: one part per map entry, then one per file, then
 * the closing boundary. A null map object adds no text parts.
 */
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _namevalues,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
// The same text opens each part and, followed by "--", closes the body. The Content-Type header
// carries it so the server can split the parts.
String _boundary = "---------------------------1461124740692";
ByteArrayOutputStream _body = new ByteArrayOutputStream();
if (_namevalues.getObject() != null) {
for (java.util.Map.Entry<Object,Object> _kv : _namevalues.getObject().entrySet()) {
// Keys and values go through string concatenation, so a null value is written as the text "null".
_body.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+_kv.getKey()+"\"\r\n\r\n"+_kv.getValue()+"\r\n").getBytes(StandardCharsets.UTF_8));
}
}
for (Object _o : _files.getObject()) {
_multipartfiledata _fd = (_multipartfiledata) _o;
_body.write(("--"+_boundary+"\r\nContent-Disposition: form-data; name=\""+_fd.KeyName+"\"; filename=\""+_fd.FileName+"\"\r\nContent-Type: "+_fd.ContentType+"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
// Reads the whole file at Dir/FileName. A missing file throws NoSuchFileException out of this
// method before any request starts.
_body.write(Files.readAllBytes(new java.io.File(_fd.Dir,_fd.FileName).toPath()));
_body.write("\r\n".getBytes(StandardCharsets.UTF_8));
}
_body.write(("--"+_boundary+"--\r\n").getBytes(StandardCharsets.UTF_8));
_enviar(_link,"POST","multipart/form-data; boundary="+_boundary,_body.toByteArray());
return "";
}
/**
 * Each call starts a new thread. The fields are set there and the event is posted only afterwards,
 * so a JobDone handler on the main thread reads this request's outcome.
 */
private void _enviar(String _link,String _method,String _contenttype,byte[] _body) {
new Thread(() -> {
try {
HttpURLConnection _c = (HttpURLConnection) new URL(_link).openConnection();
_c.setRequestMethod(_method);
// Only a request with a body turns on output and sets Content-Type. GET passes null for both.
if (_body != null) {
_c.setDoOutput(true);
_c.setRequestProperty("Content-Type",_contenttype);
_c.getOutputStream().write(_body);
}
// Any 2xx status counts as success: 204 / 100 is 2, while 404 / 100 is 4.
_success = _c.getResponseCode() / 100 == 2;
// An error response with no body makes getErrorStream return null, and the stored body is then
// empty.
InputStream _in = _success ? _c.getInputStream() : _c.getErrorStream();
_resposta = _in == null ? new byte[0] : _in.readAllBytes();
// On an HTTP error the server's body becomes the message, so a 500 with an empty body leaves ""
// here.
if (!_success) _errormessage = new String(_resposta,StandardCharsets.UTF_8);
} catch (IOException e) {
_success = false;
_errormessage = e.toString();
}
// The job is both the sender and the argument, so a handler or a Wait For can tell which request
// ended. A missing handler raises no error because throwErrorIfMissingSub is false.
ba.raiseEventFromDifferentThread(this,null,0,"jobdone",false,new Object[] {this});
}).start();
}
/**
 * Always decodes as UTF-8, whatever charset the server declares.
 */
public String  _getstring() throws Exception{
return new String(_resposta,StandardCharsets.UTF_8);
}
/**
 * Wraps a fresh stream over the stored bytes, so each call reads from the start.
 */
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper(), new java.io.ByteArrayInputStream(_resposta));
}
/**
 * Drops the stored body. _getstring then returns "" and _getinputstream gives an empty stream.
 */
public String  _release() throws Exception{
_resposta = new byte[0];
return "";
}
/**
 * Describes one file for _postmultipart. Initialize sets every string to "", whereas a field left
 * null would be written as "null" in the part header.
 */
public static class _multipartfiledata{
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
ContentType = "";
}
}
}
